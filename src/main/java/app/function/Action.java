package app.function;

/**
 * 动作的抽象
 */
public interface Action extends io.reactivex.functions.Action {

    /**
     * 执行动作
     */
    void run();

}
