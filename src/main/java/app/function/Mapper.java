package app.function;

/**
 * 产生一个对象，需要一个参考值
 */
public interface Mapper extends io.reactivex.functions.Function {
    /**
     * 根据给定的对象创建一个新的对象
     * @param value 创建参考值
     * @return 新的对象
     */
    Object apply(Object value);
}
