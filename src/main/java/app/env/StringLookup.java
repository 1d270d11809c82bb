package app.env;

/**
 * 环境变量的查询
 */
public interface StringLookup {

    /**
     * 根据给定的环境变量名查询环境变量的值
     * @param key 环境变量名
     * @return 变量的值
     */
    String lookup(String key);

}
