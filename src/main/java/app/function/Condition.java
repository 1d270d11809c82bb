package app.function;

/**
 * 条件
 */
public interface Condition extends io.reactivex.functions.Predicate {

    /**
     * 测试给定的对象是否满足条件
     * @param value 要测试的对象
     * @return 如果满足条件返回真，否则返回假
     */
    boolean test(Object value);

}
