/*
 * Holds static native bindings to the whbstLib library, a shared DishesApp reference, and a
 * file-existence check.
 */
package bst;

import android.content.Context;

import com.jaltavio.emenupad.DishesApp;

import java.io.File;

public class func {
    static {
        // Runs once when the class is first initialised; if the library cannot be loaded, that
        // initialisation fails and neither the native methods nor the other static members here
        // can be used.
        System.loadLibrary("whbstLib");
    }

    public native static String SerialfromJNI(Context ctx);
    public native static String MacFromJNI();
    public native static String SetDeviceInfo(String deviceinfo);
    public native static byte[] legalFromJNI(String serialnumber);
    public native static byte[] InterfaceXML(String key);
    public native static String SetAuthIP(String ap2c);
    public native static byte[] AuthEnc(String buff);
    public native static String AuthEncrypt(String buff);
    public native static byte[] AuthUID(String authinfo, String UID, String authkey, String devinfo);
    public native static String AuthDecrypt(String authinfo);
    public native static String AuthKey(String fname,String bname);
    public native static byte[] RegCode(String edition,String sno);
    public native static byte[] RFCardKey2(byte[] buff);
    public native static byte[] RFCardKey1();

    public static DishesApp app;

    //判断文件是否存在
    public static boolean fileExists(String strFile) {
        // Returns false when the path does not exist or when creating or checking the File throws,
        // for example for a null path; otherwise returns true.
        try {
            File f=new File(strFile);
            if(!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
