package app.dish;

/**
 *  输入回调
 */
public interface InputCallback {
   /** 输入完成，调用回调
    * @param value 输入的字符
    * @param deposit 寄存单位开关是否选中，"true" 或 "false"
    */
   void onInputConfirmed(String value, String deposit);
}
