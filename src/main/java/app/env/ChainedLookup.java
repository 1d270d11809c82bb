/*
 * Resolves a key to a string either from a single map or from a layered chain. In mode 1 the
 * constructor builds a stack of three lookups and lookup asks them from the top down, returning
 * the first non-null answer; in any other mode it reads the map directly.
 */
package app.env;

/**
 * 环境变量查询栈
 */
public final class ChainedLookup implements StringLookup {

    /**
     * 值是1表示使用<code>Stack</code>查询；其他值表示使用<code>Map</code>查询
     */
    public final int mode;

    /**
     * 存放查询对象
     */
    public final Object sources;

    /**
     * 构造一个查询器
     * @param data 环境变量Map
     * @param mode 工作模式
     */
    public ChainedLookup(final java.util.HashMap data, final int mode) {
        super();

        // 记录工作模式
        this.mode = mode;

        // 依据工作模式设置查询对象
        switch (this.mode) {
            default: // 其他情形：使用Map结构
            {
                // 记录查询Map
                this.sources = data;
            }
            break;
            // Push order sets priority: the map lookup is pushed last so it is asked first, then
            // system properties, then environment variables.
            case 1: // 情形1：加入栈结构
            {
                // 建立查询容器
                this.sources = new java.util.Stack();
                // 向自己注册查询对象
                ((java.util.Stack) this.sources).push(new SystemLookup(0));
                ((java.util.Stack) this.sources).push(new SystemLookup(1));
                ((java.util.Stack) this.sources).push(new ChainedLookup(data, 0));
            }
            break;
        }
    }

    @Override
    public String lookup(final java.lang.String key) {
        String lookup = null;

        // 分模式处理
        switch (this.mode) {
            default: // 其他情形：使用Map结构
            {
                // 获得查询结果
                final Object catalog = ((java.util.Map) this.sources).get(key);
                // 格式化返回结果
                lookup = catalog != null ? catalog.toString() : null;
            }
            break;
            case 1: // 情形1：使用栈结构
            {
                // 依据执行下标倒序执行查询
                final java.util.Stack sources = (java.util.Stack) this.sources;
                // 遍历所有查询对象
                for (int i = sources.size(); --i >= 0; ) {
                    // 依次查询
                    final StringLookup source = (StringLookup) sources.get(i);
                    lookup = source.lookup(key);
                    // 检查查询结果
                    if (lookup != null) break;
                }
            }
            break;
        }

        // 返回查询结果
        return lookup;
    }

}
