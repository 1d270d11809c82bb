package app.function;

/**
 * 处理一对对象
 */
public interface PairConsumer extends io.reactivex.functions.BiConsumer {

    /**
     * 处理一对对象
     * @param leftValue 左对象
     * @param rightValue 右对象
     */
    void accept(Object leftValue, Object rightValue);

}
