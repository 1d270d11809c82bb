package app.function;

/**
 * 产生一个对象，需要两个参考值
 */
public interface PairMapper extends io.reactivex.functions.BiFunction {

    /**
     * 创建一个新对象
     * @param leftValue 第一个参考值
     * @param rightValue 第二个参考值
     * @return 新创建的对象
     */
    Object apply(Object leftValue, Object rightValue);

}
