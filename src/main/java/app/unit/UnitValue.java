package app.unit;

/**
 * 用于表示 Kotlin 中 Unit 类型的 JVM 对应实例。
 * <p>
 * 在 Kotlin 中，{@code Unit} 类型用于表示函数无返回值的情况，
 * 它的作用类似于 Java 的 {@code void}，但具备面向对象的特性。
 * 编译后，该对象会被映射为对象单例模式的 Java 类，
 * 确保整个应用中只有一个 Unit 实例。
 * </p>
 */
public final class UnitValue {
    /**
     * 返回当前对象的字符串表示，用于调试日志或打印输出。
     *
     * @return 字符串 "kotlin.Unit"
     */
    @Override
    public final String toString() {
        // Debug output only; the text is fixed and never depends on state.
        return "kotlin.Unit";
    }

    /**
     * Unit 的单例实例。
     * <p>
     * 相当于 Kotlin 中表达“无返回值”的全局唯一对象，
     * 在方法返回值需要 Unit 类型时使用该实例。
     * </p>
     */
    public static final UnitValue INSTANCE = new UnitValue();
}
