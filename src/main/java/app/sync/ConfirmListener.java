/*
 * Holds one of many roles in a single class: the int kind picks which branch of the switch-based
 * methods runs, and payload, extra and owner carry whatever objects that role needs, cast on every
 * use. The roles include syncing menu data and image files from the desk server, expanding print
 * templates through a ValueProvider, caching and creating XML transforms and instances, detecting
 * image types and decoding bitmaps for Glide, allocating Gson objects without constructors, and
 * handling order and dialog callbacks. Each method expects the slot contents set by one matching
 * constructor, so calling a method on an instance built for another kind fails with a
 * ClassCastException. The static instance and lastError are shared between getInstance, syncData
 * and whoever reads the sync error.
 */
package app.sync;

import com.bumptech.glide.load.ImageHeaderParserUtils;
import io.sentry.instrumentation.file.SentryFileInputStream;
import app.util.TextUtil;
import android.util.Log;
import io.sentry.instrumentation.file.SentryFileOutputStream;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.widget.EditText;

import bst.func;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.MultiMenuItem;
import com.jaltavio.emenulib.vo.ReservPerson;
import com.jaltavio.emenulib.vo.ResultRow;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.custom.TairyoMonitorActivity;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import app.buffer.BufferInputStream;
import app.buffer.BufferUtil;
import app.buffer.Checks;
import app.buffer.MarkableStream;
import org.simpleframework.xml.util.Cache;
import app.callback.BstClient;
import app.callback.Callback2;
import app.callback.ResponseCallback;
import app.callback.TaskListener;
import app.callback.ValueProvider;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ImageHeaderParser;
import app.dialog.DeskOrderManager;
import app.dialog.DialogButtonListener;
import app.dialog.OrderActionListener2;
import app.dialog.SuspendDishDialogs;
import app.dish.AppConfig;
import app.dish.DishOrderHelper;
import app.dish.InputCallback;
import app.dish.OrderDialogClickListener;
import app.dish2.DataStore;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;
import app.dish2.OrderDbHelper;
import app.function.Mapper;
import app.function.PairConsumer;
import app.ui.order.CallbackDispatcher;
import app.handlers.DishDbHandler;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import app.reflect.ClassHolder;
import app.reflect.MultiPurposeHandler;
import com.bumptech.glide.load.engine.Resource;
import app.support.RefHolder;
import app.trace.TraceValues;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import app.transform.ArrayTransform;
import app.transform.KindedTransform;
import app.transform.ScalarTransform;
import app.transform.StringArrayTransform;
import app.transform.Transform;
import app.util.ToastUtil;
import app.xml.AttributeMap;
import app.xml.ReadAttribute;
import app.xml.ReadNode;
import app.xml.XmlFormat;
import desk.client.DeskServiceClient;

import io.sentry.ILogger;
import io.sentry.SpanId;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.simpleframework.xml.core.PathException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.transform.TransformException;
import org.simpleframework.xml.util.ConcurrentCache;
import org.simpleframework.xml.util.LimitedCache;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Shared multi-purpose object; the meaning of payload, extra and owner depends on kind.
 */
public class ConfirmListener
  implements ResponseCallback, com.google.gson.internal.j_2, PairConsumer, Callback2, TaskListener, ResourceTranscoder, InputCallback
{
  /**
   * Created on the first getInstance call with kind 26 and then shared by every caller.
   */
  public static ConfirmListener instance;
  /**
   * syncData sets this to an empty string before it starts and to the ServerMsgException message
   * when a step fails, so callers read it after syncData returns to learn whether the last sync
   * worked.
   */
  public static String lastError;
  /**
   * Set by every constructor; selects the switch branch in store, onResult, decodeBitmap,
   * getImageType, createInstance, toString, getType, isReady and read.
   */
  public int kind;
  /**
   * The three untyped slots below change meaning with kind; each method casts them to the types
   * its matching constructor stored, for example a ConcurrentCache of transforms here for kind 19
   * or a DishDbHandler for kind 26.
   */
  public Object payload;
  public Object extra;
  public Object owner;

  /**
   * Stores the four values as given with no checks; the payload must be Serializable only for this
   * overload.
   */
  public ConfirmListener(int kind, Serializable payload, Object owner, Object extra)
  {
    this.kind = kind;
    this.owner = owner;
    this.payload = payload;
    this.extra = extra;
  }

  private void pauseWork() {
  }

  private void stopWork()
  {
  }

  /**
   * Lists the picture folder on the server with a TreeData request and downloads each listed file
   * that is missing or changed. legal.xml goes to the data folder and everything else to
   * AppConfig.imagePath. Each downloaded file gets the server's modify time as its local
   * timestamp.
   */
  public static void syncDishImages(DeskServiceClient dsc)
    throws ServerMsgException
  {
    // Each request takes a fresh sequence number from dsc.nextSequence, and dsc.userId fills both
    // the UID attribute and the waiterid element.
    String input = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='TreeData' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid/><consumeid/><param1>picdir</param1><param2/></data></fbsmart>", dsc.userId, dsc.device, Integer.valueOf(dsc.nextSequence()), dsc.userId);

    ResultRow[] datas = DeskServiceClient.parseRows(dsc.send(input));
    // An empty or unparsable listing only logs and returns, before any folder is created or any
    // file is fetched.
    if ((datas == null) || (datas.length == 0))
    {
      Log.e("JALTAVIO_DISHES", "syncImagesDatas error, data is null");
      return;
    }

    // The image folder is created up front so downloadFile always has an existing target
    // directory.
    File zrc = new File(AppConfig.imagePath);
    if (!zrc.exists())
      zrc.mkdirs();
    String rootPath = AppConfig.imagePath;

    // legal.xml goes to the data folder first
    for (int i = 0; i < datas.length; i++) {
      // Lowercasing makes both the comparisons and the local file name lowercase, so a server
      // entry named "Legal.XML" is stored and matched as "legal.xml".
      String fileName = datas[i].fileName.toLowerCase();
      // isInsideFolder rejects a name that would resolve outside the data folder, so an entry such
      // as "../x" is never written.
      if (fileName.equalsIgnoreCase("legal.xml") && isInsideFolder(getImageDir(), fileName))
      {
        String rootPathAll = getImageDir() + fileName;
        // needsDownload always returns true for names ending in ".xml", so legal.xml is fetched
        // again on every sync.
        if (!needsDownload(rootPathAll, datas[i].fileSize)) {
          Log.i("JALTAVIO_DISHES", "No changed, don't download again...");
        } else {
          Log.i("JALTAVIO_DISHES", "Download..." + rootPathAll);
          dsc.downloadFile(fileName, getImageDir(), datas[i].fileSize);
          long dateTime = datas[i].modifyTime;
          // The server time is in seconds while File.setLastModified takes milliseconds, so a
          // modifyTime of 1000 becomes 1,000,000.
          new File(rootPathAll).setLastModified(dateTime * 1000L);
          ToastUtil.refresh();
        }
      }
    }
    for (int i = 0; i < datas.length; i++) {
      String fileName = datas[i].fileName.toLowerCase();
      // Empty names, the "." and ".." directory entries and any name ending in "t.bmp" are never
      // downloaded.
      if ((TextUtils.isEmpty(fileName)) || (fileName.equalsIgnoreCase(".")) || (fileName.equalsIgnoreCase("..")) || (fileName.endsWith("t.bmp")))
        continue;
      if (!isInsideFolder(rootPath, fileName))
        continue;

      // Entries that TextUtil.isFileName rejects are skipped without a log line.
      if (TextUtil.isFileName(fileName)) {
        // legal.xml was already handled by the first loop, so it is skipped here to avoid a second
        // download into the image folder.
        if (!fileName.equalsIgnoreCase("legal.xml"))
        {
          // When versionType is "", "0" or "1" and registerFlag is "0", reaching row index 201
          // throws and stops the sync. The index counts every listed row, skipped ones included,
          // and files downloaded before that row stay on disk.
          if (((AppConfig.versionType.equals("")) || (AppConfig.versionType.equals("0")) || (AppConfig.versionType.equals("1"))) && (AppConfig.registerFlag.equals("0")) && (i > 200)) {
            throw new ServerMsgException("试用版限制！");
          }
          String rootPathAll = rootPath + fileName;
          if (!needsDownload(rootPathAll, datas[i].fileSize)) {
            Log.i("JALTAVIO_DISHES", "No changed, don't download again...");
          } else {
            Log.i("JALTAVIO_DISHES", "Download..." + rootPathAll);
            dsc.downloadFile(fileName, rootPath, datas[i].fileSize);
            long dateTime = datas[i].modifyTime;
            new File(rootPathAll).setLastModified(dateTime * 1000L);
          }
        }
      }
    }
  }

  /**
   * Works like syncDishImages but lists the skin folder. Instead of calling downloadFile, it sends
   * its own getfile request (param2 "png") and streams the reply straight into the local file
   * through dsc.connection.streamRequest.
   */
  public static void syncSkinImages(DeskServiceClient dsc) throws ServerMsgException {
    String input = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='TreeData' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid/><consumeid/><param1>skindir</param1><param2/></data></fbsmart>", dsc.userId, dsc.device, Integer.valueOf(dsc.nextSequence()), dsc.userId);

    ResultRow[] datas = DeskServiceClient.parseRows(dsc.send(input));
    if ((datas == null) || (datas.length == 0))
    {
      Log.e("JALTAVIO_DISHES", "syncSkinsDatas error, data is null");
      return;
    }

    File zrc = new File(AppConfig.skinPath);
    if (!zrc.exists())
      zrc.mkdirs();
    String rootPath = AppConfig.skinPath;

    for (int i = 0; i < datas.length; i++) {
      String fileName = datas[i].fileName.toLowerCase();
      if ((TextUtils.isEmpty(fileName)) || (fileName.equalsIgnoreCase(".")) || (fileName.equalsIgnoreCase("..")))
        continue;
      if (!isInsideFolder(rootPath, fileName))
        continue;

      if (TextUtil.isFileName(fileName)) {
        String rootPathAll = rootPath + fileName;
        if (!needsDownload(rootPathAll, datas[i].fileSize)) {
          Log.i("JALTAVIO_DISHES", "No changed, don't download again...");
        } else {
          Log.i("JALTAVIO_DISHES", "Download..." + rootPathAll);

          long filesize = datas[i].fileSize;
          // Each file request uses its own sequence number, taken after the listing request's
          // number.
          String input2 = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='getfile' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid/><consumeid/><param1>%s</param1><param2>%s</param2></data></fbsmart>", dsc.userId, dsc.device, Integer.valueOf(dsc.nextSequence()), dsc.userId, fileName, "png");
          try {
            File file = new File(rootPath + "/" + fileName);
            FileOutputStream old = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
            dsc.connection.streamRequest(input2, old, filesize);
            // An IOException is printed and the loop moves on to the next entry; the timestamp
            // below is still applied to whatever file exists at that path.
            old.close(); } catch (IOException e) {
              e.printStackTrace();
            }

          long dateTime = datas[i].modifyTime;
          new File(rootPathAll).setLastModified(dateTime * 1000L);
        }
      }
    }
  }

  /**
   * Returns true only when fileName, resolved against the canonical folder, lands strictly below
   * it. A null or empty folder means the current directory. Example: with folder /data/img,
   * "a.png" resolves to /data/img/a.png and passes, "../b.png" resolves to /data/b.png and fails,
   * and "." resolves to the folder itself, which lacks the trailing separator and so also fails.
   * Any IOException from canonicalisation returns false.
   */
  private static boolean isInsideFolder(String folder, String fileName) {
    try {
      File base = new File((folder == null || folder.isEmpty()) ? "." : folder).getCanonicalFile();
      String target = new File(base, fileName).getCanonicalPath();
      return target.startsWith(base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Deletes everything under path depth-first, emptying subdirectories before deleting them, but
   * keeps path itself. A missing path or a path that is not a directory does nothing.
   */
  public static void deleteFolder(String path) {
    File zrc = new File(path);
    if ((zrc.exists()) && (zrc.isDirectory())) {
      if (zrc.listFiles().length != 0) {
        File[] tmp1 = zrc.listFiles();
        int listn = zrc.listFiles().length;
        for (int i = 0; i < listn; i++) {
          if (tmp1[i].isDirectory()) {
            deleteFolder(tmp1[i].getAbsolutePath());
          }
          tmp1[i].delete();
        }
      }
    }
  }

  /**
   * Deletes only the direct children whose name contains ".dsk" anywhere, for example "t1.dsk" or
   * "a.dsk.bak", and does not descend into subdirectories.
   */
  public static void deleteDskFiles(String path) throws IOException {
    File mRoot = new File(path);
    if ((mRoot.exists()) && (mRoot.isDirectory())) {
      if (mRoot.listFiles().length != 0) {
        File[] tmp1 = mRoot.listFiles();
        int listn = mRoot.listFiles().length;
        for (int i = 0; i < listn; i++) {
          if (tmp1[i].getName().contains(".dsk")) {
            tmp1[i].delete();
          }
        }
      }
    }
  }

  /**
   * Returns AppConfig.dataPath, not the image path, and creates that folder first if it is
   * missing. Callers append file names directly to the returned string.
   */
  public static String getImageDir() {
    File zrc = new File(AppConfig.dataPath);
    if (!zrc.exists())
      zrc.mkdirs();
    return AppConfig.dataPath;
  }

  /**
   * The kind-26 constructor fills payload with the shared DishDbHandler and owner with the
   * DataStore menu, which are the slots syncData reads.
   */
  public static ConfirmListener getInstance()
  {
    if (instance == null) {
      instance = new ConfirmListener(26);
    }
    return (instance);
  }

  // XML files are always fetched; other files only when the local size differs
  public static boolean needsDownload(String file, long fsize) {
    // For non-XML files: an existing file with a server size of 5 bytes or less is deleted and
    // false is returned; an existing file whose length differs from the server size returns true;
    // an equal length returns false; a missing file returns true only when the server size is
    // above 5. Examples: missing with size 3 gives false, and an existing 100-byte file with
    // server size 120 gives true.
    if (!file.endsWith(".xml")) {
      File flogo = new File(file);
      if (flogo.exists()) {
        if (fsize <= 5L) {
          flogo.delete();
          Log.i("JALTAVIO_DISHES", file.concat(" Delete..."));
          return false;
        }if (flogo.length() != fsize)
          return true;
      }
      else if (fsize > 5L) {
        return true;
      }return false;
    }return true;
  }

  /**
   * Rebuilds the owner's tables list from caipu.dat in the data folder, adding one MultiMenuItem
   * per caipu element with its id and name attributes. A missing attribute becomes an empty
   * string. Any parse or I/O failure is only logged, leaving the list empty or partly filled.
   */
  public void loadCaipuList()
  {
    FoodListProvider helper = (FoodListProvider)owner;
    ((FoodRepository)helper).tables.clear();
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    try {
      DocumentBuilder builder = factory.newDocumentBuilder();
      Document document = builder.parse(new File(AppConfig.dataPath + "caipu.dat"));
      Element element = document.getDocumentElement();
      NodeList nodes = element.getElementsByTagName("caipu");
      for (int i = 0; i < nodes.getLength(); i++) {
        MultiMenuItem info = new MultiMenuItem();
        Node node = nodes.item(i);
        String v = node.getTextContent();
        Node idNode = node.getAttributes().getNamedItem("id");
        info.id = (idNode == null ? "" : idNode.getNodeValue());
        Node nameNode = node.getAttributes().getNamedItem("name");
        info.name = (nameNode == null ? "" : nameNode.getNodeValue());
        Node urlNode = node.getAttributes().getNamedItem("url");
        String urlString = urlNode == null ? "" : urlNode.getNodeValue();
        ((FoodRepository)helper).tables.add(info);
      }
    }
    catch (Exception e)
    {
      Log.e("client", e.toString());
    }
  }

  /**
   * Looks up a transform in the hit cache held in payload. On a miss it asks the owner to create
   * one and caches the result. A type for which creation returns null is recorded in the miss
   * cache in extra, so later calls for that type return null at once without trying again. This
   * layout comes from the kind-19 MultiPurposeHandler constructor.
   */
  public Transform getCachedTransform(Class type) throws NoSuchMethodException
  {
    Cache transforms = (ConcurrentCache)payload;
    Cache misses = (ConcurrentCache)extra;

    if (!misses.contains(type)) {
      Transform transform = (Transform)transforms.fetch(type);
      if (transform != null)
        return transform;
      transform = ((ConfirmListener)owner).createTransform(type);
      if (transform != null) {
        transforms.cache(type, transform);
        return transform;
      }
      // Only the presence of the key in the miss cache is ever checked, so this instance serves
      // merely as a marker value.
      misses.cache(type, this);
      return transform;
    }

    return null;
  }

  /**
   * Maps a class to a transform, or null when unsupported. Arrays use their component type: char
   * and Character get a KindedTransform, String gets a StringArrayTransform, and other components
   * recurse and are wrapped in ArrayTransform. A primitive and its wrapper get the same
   * ScalarTransform code. Other types are matched by package prefix. Example: int[][] recurses to
   * int[], then to int, which gives ScalarTransform(12) wrapped in two ArrayTransforms.
   */
  public Transform createTransform(Class type) throws NoSuchMethodException
  {
    if (type.isArray()) {
      RefHolder holder = (RefHolder)owner;
      Class componentType = type.getComponentType();
      Transform transform;
      if (componentType == char.class) {
        transform = new KindedTransform(componentType, 0);
      } else if (componentType == Character.class) {
        transform = new KindedTransform(componentType, 0);
      } else if (componentType == String.class) {
        transform = new StringArrayTransform();
      } else {
        // Recursion goes through the object stored in the RefHolder rather than this, so array
        // components are resolved by whatever instance that holder points at.
        Transform entry = ((ConfirmListener)holder.value).createTransform(componentType);
        // If the component type has no transform, the whole array type yields null, which
        // getCachedTransform then records as a miss.
        transform = entry == null ? null : new ArrayTransform(entry, componentType);
      }
      return transform;
    }
    if (type.isPrimitive()) {
      return type == int.class ? new ScalarTransform(12)
          : type == boolean.class ? new ScalarTransform(5)
          : type == long.class ? new ScalarTransform(13)
          : type == double.class ? new ScalarTransform(9)
          : type == float.class ? new ScalarTransform(11)
          : type == short.class ? new ScalarTransform(14)
          : type == byte.class ? new ScalarTransform(6) : type == char.class ? new ScalarTransform(7) : null;
    }
    String name = type.getName();
    // Types in java.lang that are not listed here, including enums declared in java.lang, fall
    // through to the final return null, since the enum checks sit only in the last branch.
    if (name.startsWith("java.lang")) {
      if (type == Boolean.class)
        return new ScalarTransform(5);
      if (type == Integer.class)
        return new ScalarTransform(12);
      if (type == Long.class)
        return new ScalarTransform(13);
      if (type == Double.class)
        return new ScalarTransform(9);
      if (type == Float.class)
        return new ScalarTransform(11);
      if (type == Short.class)
        return new ScalarTransform(14);
      if (type == Byte.class)
        return new ScalarTransform(6);
      if (type == Character.class)
        return new ScalarTransform(7);
      if (type == String.class)
        return new ScalarTransform(15);
      if (type == Class.class)
        return new ScalarTransform(0);
    } else if (name.startsWith("java.util")) {
      if (type == Date.class)
        return new org.simpleframework.xml.transform.a_2(type);
      if (type == Locale.class)
        return new KindedTransform();
      if (type == Currency.class)
        return new ScalarTransform(8);
      if (type == GregorianCalendar.class)
        return new org.simpleframework.xml.transform.a_2();
      if (type == TimeZone.class)
        return new ScalarTransform(16);
      if (type == AtomicInteger.class)
        return new ScalarTransform(1);
      if (type == AtomicLong.class)
        return new ScalarTransform(2);
    } else if (name.startsWith("java.net")) {
      if (type == URL.class)
        return new ScalarTransform(17);
    } else if (name.startsWith("java.io")) {
      if (type == File.class)
        return new ScalarTransform(10);
    } else if (name.startsWith("java.sql")) {
      if (type == Time.class)
        return new org.simpleframework.xml.transform.a_2(type);
      if (type == java.sql.Date.class)
        return new org.simpleframework.xml.transform.a_2(type);
      if (type == Timestamp.class)
        return new org.simpleframework.xml.transform.a_2(type);
    } else if (name.startsWith("java.math")) {
      if (type == BigDecimal.class)
        return new ScalarTransform(3);
      if (type == BigInteger.class)
        return new ScalarTransform(4);
    } else {
      // A constant with its own body is an anonymous subclass whose superclass is the enum, which
      // the first check catches. A plain enum has java.lang.Enum as its superclass, which is not
      // itself an enum, so the second check catches it. Both cases use the class passed in.
      Class superclass = type.getSuperclass();
      if (superclass != null) {
        if (superclass.isEnum())
          return new KindedTransform(type, 1);
        if (type.isEnum())
          return new KindedTransform(type, 1);
      }
    }
    return null;
  }

  /**
   * Kind 2 keeps the item in payload, and createInstance then returns it instead of constructing a
   * new object. Other kinds hand the item to the ClassHolder in extra when one is present. The
   * item is always returned unchanged.
   */
  public Object store(Object item)
  {
    switch (kind)
    {
    case 2:
      payload = item;
      return item;
    default:
      ClassHolder holder = (ClassHolder)extra;
      if (holder != null) {
        holder.setValue(item);
      }
      return item;
    }
  }

  // type 1 refreshes the full menu data, any other value only the skins
  public void syncData(int type)
  {
    // These casts match the kind-26 layout from getInstance, where payload is the shared
    // DishDbHandler and owner comes from DataStore.getMenu.
    DishDbHandler handler = (DishDbHandler)payload;
    FoodListProvider provider = (FoodListProvider)owner;
    DeskServiceClient dsc = DeskServiceClient.getInstance();
    String dir = getImageDir();
    lastError = "";
    try {
      if (type == 1) {
        // The desk files are written into the same data folder that loadCaipuList later parses
        // caipu.dat from, so the caipu file must be saved before loadCaipuList runs below.
        dsc.saveDeskFile("stUnits", dir);
        dsc.saveDeskFile("stBom", dir);
        dsc.saveDeskFile("tuidyy", dir);
        dsc.saveDeskFile("ssdept", dir);
        dsc.saveDeskFile("zuot", dir);
        dsc.saveDeskFile("zuotlx", dir);
        dsc.saveDeskFile("caipu", dir);
        dsc.saveDeskFile("yonghxx", dir);
        handler.savePaymentInfos(dsc.queryPayments());
        handler.saveFlavors(dsc.queryFlavors());
        // An empty menu id stores the standard menu; the loop below stores each extra menu under
        // its own id.
        handler.saveDishCategories(dsc.queryCategories(""));
        handler.saveDishes(dsc.queryFoods(""));
        Log.e("\u4fdd\u5b58\u83dc\u8c31", "\u6807\u51c6\u83dc\u8c31");
        loadCaipuList();
        FoodRepository repository = (FoodRepository)provider;
        // Each menu read from caipu.dat gets its categories and dishes queried with its id and
        // recreated under that id, so this runs only after loadCaipuList has filled the tables.
        if (repository.tables != null && repository.tables.size() > 0) {
          for (int i = 0; i < repository.tables.size(); i++) {
            MultiMenuItem menu = (MultiMenuItem)repository.tables.get(i);
            handler.recreateDishCategories(dsc.queryCategories(menu.id), menu.id);
            handler.recreateDishes(dsc.queryFoods(menu.id), menu.id);
            Log.e("\u4fdd\u5b58\u83dc\u8c31", "\u83dc\u8c31:" + menu.name);
          }
        }
        dsc.saveTreeData("Dailynew", dir);
        dsc.saveTreeData("Recommend", dir);
        dsc.saveTreeData("customer_idcard", dir);
        dsc.saveTreeData("staff_idcard", dir);
        syncDishImages(dsc);
      } else {
        syncSkinImages(dsc);
      }
    } catch (ServerMsgException e) {
      lastError = e.getMessage();
      Log.e("client", e.toString());
    }
    // extra is null for the getInstance singleton, so in that case only the data sync runs. With
    // an activity, the data store is reloaded, the progress dialog closed, an optional package
    // installed, and then both handlers are sent messages 0 and 1.
    CoverActivity activity = (CoverActivity)extra;
    if (activity != null) {
      DataStore.getInstance().loadData();
      activity.updating = false;
      activity.progressDialog.dismiss();
      if (activity.hasPending) {
        // When the activity has a pending update, the package file downloaded into the skin folder
        // is copied to external storage in 1024-byte chunks, and the system installer is then
        // asked to open the copy.
        String source = AppConfig.skinPath + "EmenuPad.apk";
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Dishes/images/");
        if (!folder.exists()) {
          folder.mkdirs();
        }
        String target = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Dishes/images/EmenuPad.apk";
        if (new File(source).exists()) {
          // copy the downloaded package to external storage, then ask the system to install it
          try {
            if (new File(source).exists()) {
              FileInputStream in = SentryFileInputStream.Factory.create(new FileInputStream(source), source);
              FileOutputStream stream = new FileOutputStream(target);
              FileOutputStream out = SentryFileOutputStream.Factory.create(stream, new File(target), false);
              byte[] buffer = new byte[1024];
              int total = 0;
              while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                  break;
                }
                total += read;
                System.out.println(total);
                out.write(buffer, 0, read);
              }
              in.close();
              out.close();
            }
          } catch (Exception e) {
            System.out.println("\u590d\u5236\u5355\u4e2a\u6587\u4ef6\u64cd\u4f5c\u51fa\u9519");
            e.printStackTrace();
          }
          // The install intent is started whenever the source file exists, including when the copy
          // above threw and was only printed.
          Intent intent = new Intent("android.intent.action.VIEW");
          intent.setDataAndType(Uri.fromFile(new File(target)), "application/vnd.android.package-archive");
          activity.startActivity(intent);
        }
      }
      activity.listenerPrimary.sendEmptyMessage(0);
      activity.listenerSecondary.sendEmptyMessage(1);
    }
  }

  /**
   * Expands the template text in payload. The part before the "scan" marker is the head, the lines
   * between the line after "scan" and "endscan" are the repeated body, and the text after the line
   * holding "endscan" is the tail. Head and tail are formatted with scope -1 and each body copy
   * with its row index. The provider is kept in owner because formatTemplate reads values from it.
   */
  public boolean expandScan(int orders, ValueProvider provider)
  {
    owner = provider;

    String source = (String)payload;

    int scanpos = source.indexOf("scan");
    int endscan = source.indexOf("endscan");
    String body = "";
    String scanHead = "";
    String scanTail = "";
    // With neither marker, the whole source is formatted once as the head. With only one of the
    // two markers, nothing is formatted and the stored result is an empty string.
    if ((scanpos < 0) || (endscan <= 0))
    {
      if ((scanpos < 0) && (endscan < 0)) {
        scanHead = formatTemplate(-1, source);
      }
    }
    else
    {
      // The repeated block starts on the line after the "scan" marker. If nothing follows that
      // marker on a later line, expansion fails and extra keeps its earlier value.
      int bodystart = source.indexOf("\n", scanpos);
      if (bodystart == -1) {
        return false;
      }
      String template = source.substring(bodystart + 1, endscan);
      scanHead = source.substring(0, scanpos);
      scanTail = source.indexOf("\n", endscan) < 0 ? "" : source.substring(source.indexOf("\n", endscan) + 1);
      scanHead = formatTemplate(-1, scanHead);
      scanTail = formatTemplate(-1, scanTail);
      body = "";

      // repeat the block between scan and endscan once per matching order
      for (int i = 0; i < orders; i++)
        if (((ValueProvider)owner).GetValue("", "", i).equals(""))
          body = (body + formatTemplate(i, template));
    }
    source = scanHead + body + scanTail;

    // Any literal "[scan]" token left in the head or tail is replaced by the expanded body as
    // well.
    source = source.replaceAll("\\[scan\\]", body);
    extra = source;
    // The result is kept in extra for the caller, and the return value tells whether any row
    // produced body text. It is false both without markers and when no index matched.
    return !body.equals("");
  }

  /**
   * Adds one item to a grouping map. owner derives the key, payload creates a new collection the
   * first time a key is seen, and extra converts the item before it is stored. Example: grouping
   * "apple" and "avocado" by first letter creates one collection for "a", calls the collection
   * factory once, and adds both converted items to it.
   */
  @Override
  public void accept(Object collection, Object item)
  {
    Map group = (Map)collection;

    Object key = ((Mapper)owner).apply(item);

    Collection contained = (Collection)group.get(key);
    if (contained == null) {
      contained = (Collection)((Mapper)payload).apply(key);
      group.put(key, contained);
    }

    item = ((Mapper)extra).apply(item);

    contained.add(item);
  }

  /**
   * A BitmapDrawable has its bitmap wrapped in a BitmapResource using the pool in payload and is
   * then transcoded by the transcoder in extra. A GifDrawable is passed unchanged to the
   * transcoder in owner. Any other drawable returns null.
   */
  @Override
  public Resource transcode(Resource toTranscode, Options options)
  {
    Drawable toTranscodeDrawable = (Drawable)toTranscode.get();
    Bitmap bitmap;
    if ((toTranscodeDrawable instanceof BitmapDrawable)) {
      bitmap = ((BitmapDrawable)toTranscodeDrawable).getBitmap();
      return ((ResourceTranscoder)extra).transcode(BitmapResource.obtain(bitmap, (BitmapPool)payload), options);
    }
    if ((toTranscodeDrawable instanceof GifDrawable)) {
      return ((ResourceTranscoder)owner).transcode(toTranscode, options);
    }
    return null;
  }

  /**
   * Runs the rebate request for the entered text, walking from the click listener in owner to the
   * EditText and the activity. Without a selection (selectedIndex -1) the third argument is empty;
   * otherwise it is the selected entry of the listener's string array. After the rebate the desk
   * detail is queried again so the current desk shows the server state. onFinished later reads
   * both the result left in payload and the activity's message.
   */
  @Override
  public void doWork()
  {
    OrderDialogClickListener tcListener = (OrderDialogClickListener)owner;
    EditText et = (EditText)tcListener.context;
    DialogButtonListener clickListener = (DialogButtonListener)tcListener.owner;
    OrderedDishesActivity activity = (OrderedDishesActivity)((OrderActionListener2)clickListener.owner).owner;
    // The message is cleared first so that onFinished shows only an error from this run; a failure
    // writes the server message here instead of throwing.
    activity.message = "";
    try
    {
      if (activity.selectedIndex == -1)
        payload = DeskServiceClient.getInstance().rebateDishItem(DataStore.getInstance().getCurrentDesk(), et.getText().toString().trim(), "");
      else {
        payload = DeskServiceClient.getInstance().rebateDishItem(DataStore.getInstance().getCurrentDesk(), et.getText().toString().trim(), ((String[])tcListener.payload)[activity.selectedIndex]);
      }
      DeskDetailInfo deskDetailInfo = DeskServiceClient.getInstance().queryDeskDetail(DataStore.getInstance().getCurrentDesk());
      DataStore.getInstance().getCurrentDesk().detail = deskDetailInfo;
    }
    catch (ServerMsgException e) {
      activity.message = e.getMessage();
    }
  }

  /**
   * Handles the server reply for the request that read sent. The kind picks how the XML or text
   * reply is interpreted and which callback in extra is told.
   */
  @Override
  public void onResult(String response)
  {
    switch (kind)
    {
    // Kind 5 copies the consumeid child of the reply into the desk's detail and reports the desk
    // to the client's order callback. A parse failure reports the exception message instead, and a
    // null callback is skipped in both cases.
    case 5:
    {
      DeskInfo desk = (DeskInfo)extra;
      BstClient client = (BstClient)owner;
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      try {
        Element root = factory.newDocumentBuilder()
            .parse(new InputSource(new ByteArrayInputStream(response.getBytes("UTF-8"))))
            .getDocumentElement();
        desk.detail.setmConsumeId(BstClient.getChildTextValue(client, root, "consumeid"));
        Callback2 callback = client.orderCallback;
        if (callback != null)
          callback.onSuccess(desk);
      } catch (Exception e) {
        Callback2 callback = client.orderCallback;
        if (callback != null)
          callback.onError(e.getMessage());
      }
      return;
    }
    // Success here means only that the reply contains "waiter" anywhere; any other reply, an empty
    // one included, is reported as an error with an empty message.
    case 6:
    {
      CallbackDispatcher callback = (CallbackDispatcher)extra;
      if (response.contains("waiter"))
        callback.onSuccess("");
      else
        callback.onError("");
      return;
    }
    // Kind 7 passes the bill attribute of the reply's desk child to the handler, and reports an
    // empty error if the reply cannot be parsed.
    case 7:
    {
      DishDbHandler callback = (DishDbHandler)extra;
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      try {
        Element root = factory.newDocumentBuilder()
            .parse(new InputSource(new ByteArrayInputStream(response.getBytes("UTF-8"))))
            .getDocumentElement();
        callback.onSuccess(BstClient.getChildAttributeValue((BstClient)owner, root, "desk", "bill"));
      } catch (Exception e) {
        callback.onError("");
      }
      return;
    }
    case 8:
    {
      CallbackDispatcher callback = (CallbackDispatcher)extra;
      if (response.contains("waiter"))
        callback.onSuccess("");
      else
        callback.onError("");
      return;
    }
    // Kind 9 reports only success; a reply without "waiter" notifies nobody.
    case 9:
    {
      DishDbHandler callback = (DishDbHandler)extra;
      if (response.contains("waiter"))
        callback.onSuccess("");
      return;
    }
    // Builds a DeskDishInfo for every row element whose gds code matches a known food; rows with
    // unknown codes are skipped. The finished map, keyed by numeric row id, replaces the
    // suspendInfos of the TairyoMonitorActivity behind the callback. Success is not signalled, and
    // a parse failure is logged and reported through onError.
    default:
    {
      CallbackDispatcher callback = (CallbackDispatcher)extra;
      BstClient client = (BstClient)owner;
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      try {
        NodeList rows = factory.newDocumentBuilder()
            .parse(new InputSource(new ByteArrayInputStream(response.getBytes("UTF-8"))))
            .getDocumentElement().getElementsByTagName("row");
        HashMap map = new HashMap<>();
        for (int i = 0; i < rows.getLength(); i++) {
          Node node = rows.item(i);
          FoodListProvider provider = client.foodRepo;
          String code = BstClient.getAttributeValue(client, node, "gds");
          FoodInfo food = ((FoodRepository)provider).findFoodById(code);
          if (food != null) {
            DeskDishInfo dish = new DeskDishInfo(food);
            dish.setmId(BstClient.getAttributeValue(client, node, "id"));
            dish.setmState(BstClient.toInt(BstClient.getAttributeValue(client, node, "stat")));
            dish.setmCount(BstClient.toFloat(BstClient.getAttributeValue(client, node, "qty")));
            dish.setmCount2(BstClient.toFloat(BstClient.getAttributeValue(client, node, "qty2")));
            dish.setmStartTime(BstClient.getAttributeValue(client, node, "time"));
            dish.setmPrice(BstClient.toFloat(BstClient.getAttributeValue(client, node, "prc")));
            dish.setmWaiterID(BstClient.getAttributeValue(client, node, "usr"));
            // When the waiter id is not found in the card data, the id itself is shown as the
            // waiter name.
            ReservPerson waiter = DataStore.getInstance().getCardData().findWaiter(dish.getmWaiterID());
            if (waiter == null)
              dish.setmWaiterName(dish.getmWaiterID());
            else
              dish.setmWaiterName(waiter.name);
            dish.setmUnit(BstClient.getAttributeValue(client, node, "dw"));
            dish.setmOperator(BstClient.getAttributeValue(client, node, "cz"));
            dish.setmFlavorIds(BstClient.getAttributeValue(client, node, "kw"));
            dish.setmServingMode(BstClient.toInt(BstClient.getAttributeValue(client, node, "fs")));
            // Set="1" marks a package. Otherwise the dish counts as part of a package when Exp is
            // "1" or the pare attribute is not empty.
            if (BstClient.getAttributeValue(client, node, "Set").equals("1")) {
              dish.setmIsPackage(true);
            } else {
              try {
                dish.setmIsPackage(false);
                dish.setmIsPackageDish(false);
                if (BstClient.getAttributeValue(client, node, "Exp").equals("1"))
                  dish.setmIsPackageDish(true);
                if (BstClient.getAttributeValue(client, node, "pare").length() > 0)
                  dish.setmIsPackageDish(true);
              } catch (Exception e) {}
            }
            // Each optional attribute group sits in its own try, so a failure in one group skips
            // only the rest of that group. For example, a bad qty_spd leaves the other suspend
            // fields at their defaults while amt and rbtamt are still read.
            try {
              if (BstClient.getAttributeValue(client, node, "Var").equals("1"))
                dish.setmVarQty(true);
              else
                dish.setmVarQty(false);
            } catch (Exception e) {}
            try {
              dish.setMmAmt(BstClient.toFloat(BstClient.getAttributeValue(client, node, "amt")));
            } catch (Exception e) {}
            try {
              dish.setmRbtAmt(BstClient.toFloat(BstClient.getAttributeValue(client, node, "rbtamt")));
              dish.setmRbt(BstClient.toInt(BstClient.getAttributeValue(client, node, "rbt")));
            } catch (Exception e) {}
            try {
              dish.setOverQty(BstClient.toFloat(BstClient.getAttributeValue(client, node, "overqty")));
              dish.setOtherRequire(BstClient.getAttributeValue(client, node, "wbz"));
            } catch (Exception e) {}
            try {
              dish.setSuspendQty(BstClient.toFloat(BstClient.getAttributeValue(client, node, "qty_spd")));
              dish.setOriginalQty(BstClient.toFloat(BstClient.getAttributeValue(client, node, "qty_org")));
              dish.setOrderQty(BstClient.toFloat(BstClient.getAttributeValue(client, node, "qty_order")));
              dish.setSuspendTime(BstClient.getAttributeValue(client, node, "time_spd"));
              dish.setSuspendMemo(BstClient.getAttributeValue(client, node, "bz_spd"));
            } catch (Exception e) {}
            String idText = dish.getmId();
            boolean empty = TextUtils.isEmpty(idText);
            // A row whose id is empty or not numeric is stored under key 0, so several such rows
            // replace one another and only the last one stays in the map.
            long id = 0L;
            if (!empty) {
              try {
                id = Long.parseLong(idText);
              } catch (Exception e) {
                Log.e("toInteger", e.toString());
              }
            }
            map.put(id, dish);
          }
        }
        ((TairyoMonitorActivity)callback.target).suspendInfos = map;
      } catch (Exception e) {
        Log.e("client", e.toString());
        callback.onError(e.getMessage());
      }
      return;
    }
    }
  }

  // Replaces /name/ and /name,format/ markers with values from the provider
  public String formatTemplate(int scope, String tmplate)
  {
    // Every pair of slashes encloses a marker and the text between markers is copied. "/name/"
    // becomes GetValue(name, "", scope), and "/name,fmt/" passes "%fmt" as the format and then
    // fits the value to the width in fmt. Example: "Table /desk/ ok" gives "Table " plus the desk
    // value plus " ok". A lone trailing slash stays as literal text.
    int fmarksIndex = 0;
    int argEndIndex = 0;

    int startPos = 0;
    String finalPrint = "";

    while ((fmarksIndex >= 0) && (argEndIndex >= 0)) {
      fmarksIndex = tmplate.indexOf("/", startPos);
      argEndIndex = tmplate.indexOf("/", fmarksIndex + 1);
      int bs = tmplate.indexOf(",", fmarksIndex + 1);
      // The comma only counts when it falls between the two slashes, so a comma in the following
      // text does not turn a plain marker into a formatted one.
      if ((argEndIndex == -1) || (fmarksIndex == -1))
        break;
      String param = tmplate.substring(startPos, fmarksIndex);
      finalPrint = finalPrint + param;
      if ((bs > fmarksIndex) && (bs < argEndIndex)) {
        String arg2 = tmplate.substring(fmarksIndex + 1, bs);
        String arg1 = "%" + tmplate.substring(bs + 1, argEndIndex);
        String arg = "";
        // With no provider in owner, a marker is replaced by nothing while the text around it is
        // kept.
        if (owner != null) {
          String value = ((ValueProvider)owner).GetValue(arg2, arg1, scope);

          // wide characters count as two columns
          int arglen = value.length();
          // The width is the run of digits after "%" and an optional "-". "%-6s" gives 6, and "%s"
          // gives no digits and a width of -1, which copies the whole value without padding.
          String digits = arg1.replaceFirst("(?s)^%-?(\\d*).*$", "$1");
          int width = digits.length() == 0 ? -1 : Integer.parseInt(digits);
          int curpos = 0;
          // A "-" keeps characters from the start and pads spaces on the right. Without it,
          // characters are kept from the end and padded on the left. Examples with width 4: "ab"
          // becomes "  ab", and "abcdefgh" becomes "efgh".
          if (arg1.contains("-")) {
            for (int i = 0; i < arglen; i++) {
              String tmp = value.substring(i, i + 1);
              // Characters in this range take two columns, so with "%-3s" the value "ΑΒ" keeps
              // only "Α" and pads one space, since adding "Β" would reach 4 columns.
              int cols = tmp.matches("[Α-￥]") ? 2 : 1;
              if ((width >= 0) && (curpos + cols > width)) {
                break;
              }
              curpos += cols;
              arg = arg + tmp;
            }
            for (; curpos < width; curpos++)
              arg = arg + " ";
          } else {
            for (int i = arglen - 1; i >= 0; i--) {
              String tmp = value.substring(i, i + 1);
              int cols = tmp.matches("[Α-￥]") ? 2 : 1;
              if ((width >= 0) && (curpos + cols > width)) {
                break;
              }
              curpos += cols;
              arg = tmp + arg;
            }
            for (; curpos < width; curpos++)
              arg = " " + arg;
          }
        }
        finalPrint = finalPrint + arg;
      } else {
        String arg = tmplate.substring(fmarksIndex + 1, argEndIndex);
        if (owner != null) {
          String piece = ((ValueProvider)owner).GetValue(arg, "", scope);
          finalPrint = finalPrint + piece;
        }
      }startPos = argEndIndex + 1;
    }
    // Text after the last complete marker, including any unmatched slash, is appended unchanged.
    finalPrint = finalPrint + tmplate.substring(startPos);
    return finalPrint;
  }

  /**
   * Returns the path expression cached in payload for the pattern, or builds one from the class in
   * owner and the format in extra and caches it. This layout comes from the ContentDetail
   * constructor with kind 1.
   */
  public PathExpr getCachedFetcher(String pattern)
    throws PathException
  {
    Cache cache = (LimitedCache)payload;
    PathExpr fetcher = (PathExpr)cache.fetch(pattern);
    if (fetcher == null) {
      TypeInfo detail = new TypeInfo((Class)owner, 0);
      PathExpression expression = new PathExpression(pattern, detail, (XmlFormat)extra);
      cache.cache(pattern, expression);
      return expression;
    }
    return fetcher;
  }

  /**
   * Deletes all rows from the local tables and then empties the image, skin and data folders,
   * leaving the folders themselves in place. Only a failure on payment_info is ignored; a failure
   * on any other table stops the method before the files are touched.
   */
  public void clearLocalData()
  {
    SQLiteDatabase db = ((OrderDbHelper)((DishDbHandler)payload).target).getWritableDatabase();
    try {
      db.delete("payment_info", null, null);
    } catch (Exception e) {}
    db.delete("user_info", null, null);
    db.delete("dishes_type_info", null, null);
    db.delete("dish_info", null, null);
    db.delete("flavor_info", null, null);
    db.delete("image_info", null, null);
    db.delete("room_info", null, null);
    // Each folder is created if missing before deleteFolder runs, so after the call all three
    // folders exist and are empty.
    File imageFolder = new File(AppConfig.imagePath);
    if (!imageFolder.exists())
      imageFolder.mkdirs();
    deleteFolder(AppConfig.imagePath);
    File skinFolder = new File(AppConfig.skinPath);
    if (!skinFolder.exists())
      skinFolder.mkdirs();
    deleteFolder(AppConfig.skinPath);
    deleteFolder(getImageDir());
  }

  /**
   * Decodes from the source each constructor stored. Kind 13 uses the ByteBuffer, kind 14 the
   * stream inside the object in extra, and other kinds the file descriptor reached through owner,
   * as set by the kind-15 constructor.
   */
  public Bitmap decodeBitmap(BitmapFactory.Options options)
  {
    switch (kind)
    {
    case 13:
    {
      ByteBuffer buf = (ByteBuffer)extra;
      AtomicReference current = BufferUtil.bufferRef;
      // The buffer is rewound to position 0 so decoding starts at the first byte even after
      // getImageType has read from the same buffer.
      ByteBuffer buffer = (ByteBuffer)((Buffer)buf).position(0);
      return BitmapFactory.decodeStream(new BufferInputStream(buffer), null, options);
    }
    case 14:
    {
      com.bumptech.glide.load.resource.bitmap.a_2 stream = (com.bumptech.glide.load.resource.bitmap.a_2)((com.bumptech.glide.load.data.i_2)extra).c;
      // The stream is reset before decoding so bytes consumed while reading the header are read
      // again.
      stream.reset();
      return BitmapFactory.decodeStream(stream, null, options);
    }
    default:
      return BitmapFactory.decodeFileDescriptor(((com.bumptech.glide.load.data.i_2)owner).e().getFileDescriptor(), null, options);
    }
  }

  /**
   * Asks the allocator chosen by the kind-12 constructor to create an instance of the raw class in
   * extra. Any failure is rethrown unchecked with the full type from owner in the message.
   */
  @Override
  public Object i()
  {
    try
    {
      return ((com.google.gson.internal.a_2)payload).i((Class)extra);
    } catch (Exception e) {
      throw new RuntimeException("Unable to invoke no-args constructor for " + (Type)owner
          + ". Registering an InstanceCreator with Gson for this type may fix this problem.", e);
    }
  }

  /**
   * Sets the entered quantity and state 101 on the dish in payload and replaces the desk's dish
   * list with this single dish. It then marks the detail with "SuspendDish" and checks the desk
   * out through DeskOrderManager, with a DishDbHandler of kind 12 bound to the dialog. After the
   * call the desk detail holds only this dish.
   */
  @Override
  public void onInputConfirmed(String input, String password)
  {
    DeskDishInfo dish = (DeskDishInfo)payload;
    dish.setmCount(TextUtil.toFloat(input));
    dish.setmState(101);
    DeskInfo currentDesk = (DeskInfo)extra;
    currentDesk.detail.getmDeskDishInfos().clear();
    currentDesk.detail.getmDeskDishInfos().add(dish);
    SuspendDishDialogs dlg = (SuspendDishDialogs)owner;
    currentDesk.detail.setPre_addr("SuspendDish");
    DeskOrderManager deskOrderManager = DeskOrderManager.getInstance();
    Context context = dlg.context;
    DishDbHandler handler = new DishDbHandler(12, dlg);
    DeskOrderManager.checkout(context, currentDesk, handler);
  }

  /**
   * The error object is dropped and the callback in extra, when present, receives an empty
   * message.
   */
  @Override
  public void onError(Object error)
  {
    Callback2 cb = (Callback2)extra;
    if (cb != null)
      cb.onError("");
  }

  /**
   * Runs after doWork. It refreshes the list adapter and sets the private mShowing flag on the
   * dialog's superclass to true. If that superclass has no such field, the exception is printed
   * and the method goes on. Then the total is updated and a non-empty result in payload and the
   * activity message are each shown as a toast.
   */
  @Override
  public void onFinished()
  {
    DialogInterface dialog = (DialogInterface)extra;
    OrderDialogClickListener tcListener = (OrderDialogClickListener)owner;
    OrderedDishesActivity activity = (OrderedDishesActivity)((OrderActionListener2)((DialogButtonListener)tcListener.owner).owner).owner;
    activity.adapter.notifyDataSetChanged();
    try
    {
      // keep the dialog open after the button click
      Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
      field.setAccessible(true);
      field.set(dialog, Boolean.TRUE);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    activity.updateTotalPrice();

    // payload starts as an empty string from the kind-21 constructor, so this check still works
    // when doWork failed before assigning a result.
    if (!((String)payload).equals(""))
    {
      ToastUtil.showToast(activity, (String)payload);
    }
    if (!activity.message.equals(""))
      ToastUtil.showToast(activity, activity.message);
  }

  /**
   * Appends the dish in payload to the owner's desk order, increases the dish count by one and
   * saves the orders to disk. The dish, not the result argument, is then passed to the callback in
   * extra when one is set.
   */
  @Override
  public void onSuccess(Object result) {
    DeskDetailInfo order = ((DishOrderHelper)owner).desk.detail;
    ArrayList<DeskDishInfo> infos = order.getmDeskDishInfos();
    DeskDishInfo info = (DeskDishInfo)payload;
    infos.add(info);
    order.setmDishCount(order.getmDishCount() + 1);
    order.saveOrders2disk();
    Callback2 cb = (Callback2)extra;
    if (cb != null)
      cb.onSuccess(info);
  }

  /**
   * Copies the ReservPerson values of the map in payload into a new list in HashMap iteration
   * order; an empty map gives an empty list.
   */
  public ArrayList collectDishes() {
    ArrayList foods = new ArrayList<>();
    HashMap dts = (HashMap)payload;
    for (ReservPerson rp : (Collection<ReservPerson>)dts.values())
    {
      foods.add(rp);
    }
    return foods;
  }

  /**
   * Kinds 13 and 14 rewind their source and let ImageHeaderParserUtils try the parsers. The
   * default kind tries each parser in turn on a fresh stream opened from the file descriptor,
   * closes that stream after each attempt, and returns the first type that is not UNKNOWN. An
   * empty parser list or all parsers failing gives UNKNOWN, and a parser exception is rethrown
   * after the stream is closed.
   */
  public ImageHeaderParser.ImageType getImageType() throws IOException
  {
    int i = 0;
    switch (kind) {
    case 13:
    {
      List parsers = (List)payload;
      ByteBuffer byteBuffer = (ByteBuffer)extra;
      AtomicReference byteBufferRef = BufferUtil.bufferRef;
      // Rewinding to position 0 lets the type be read again from the start even after an earlier
      // read moved the buffer position.
      return ImageHeaderParserUtils.getType(parsers, (ByteBuffer)((Buffer)byteBuffer).position(0));
    }
    case 14:
    {
      List parsers = (List)payload;
      com.bumptech.glide.load.resource.bitmap.a_2 is = (com.bumptech.glide.load.resource.bitmap.a_2)((com.bumptech.glide.load.data.i_2)extra).c;
      is.reset();
      return ImageHeaderParserUtils.getType(parsers, is, (ArrayPool)owner);
    }
    default:
    {
      List parsers = (List)payload;
      com.bumptech.glide.load.data.i_2 fetcher = (com.bumptech.glide.load.data.i_2)owner;
      ArrayPool byteArrayPool = (ArrayPool)extra;
      int size = parsers.size();
      while (true) {
        ImageHeaderParser.ImageType type;
        if (i >= size) {
          type = ImageHeaderParser.ImageType.UNKNOWN;
          return type;
        }
        ImageHeaderParser parser = (ImageHeaderParser)parsers.get(i);
        com.bumptech.glide.load.resource.bitmap.a_2 is = null;
        try {
          FileDescriptor fileDescriptor = fetcher.e().getFileDescriptor();
          is = new com.bumptech.glide.load.resource.bitmap.a_2(SentryFileInputStream.Factory.create(new FileInputStream(fileDescriptor), fileDescriptor), byteArrayPool);
          type = parser.getType(is);
        } catch (Throwable e) {
          if (is != null) {
            try {
              is.close();
            } catch (IOException closeError) {}
          }
          fetcher.e();
          throw e;
        }
        try {
          is.close();
        } catch (IOException e) {}
        fetcher.e();
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
          return type;
        }
        i++;
      }
    }
    }
  }

  /**
   * Kind 2 creates one instance the first time it is asked and returns that same object
   * afterwards. Other kinds either return the value already held by the ClassHolder when it
   * reports isNullable, or construct the class in owner and store the result in the holder. Both
   * paths fetch the no-argument constructor from a ConcurrentCache keyed by class, make it
   * accessible so private constructors work, and cache it for the next call.
   */
  public Object createInstance() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
    switch (kind)
    {
    case 2:
      if (payload == null) {
        RefHolder provider = (RefHolder)owner;
        Class instanceClass = (Class)extra;
        Cache cache = (ConcurrentCache)provider.value;
        Constructor factory = (Constructor)cache.fetch(instanceClass);
        if (factory == null) {
          // A class without a no-argument constructor throws NoSuchMethodException here, and
          // nothing is cached for it.
          factory = instanceClass.getDeclaredConstructor(new Class[0]);
          if (!factory.isAccessible()) {
            factory.setAccessible(true);
          }
          cache.cache(instanceClass, factory);
        }
        payload = factory.newInstance(new Object[0]);
      }
      return (payload);
    default:
    {
      ClassHolder holder = (ClassHolder)extra;
      Object value;
      if (holder.isNullable()) {
        switch (holder.kind)
        {
        case 0:
          value = holder.value;
          break;
        default:
          value = holder.value;
          break;
        }
      } else {
        Class instanceClass = (Class)owner;
        RefHolder provider = ((SupportContext)((ReadContext)payload).support).instances;
        Cache cache = (ConcurrentCache)provider.value;
        Constructor factory = (Constructor)cache.fetch(instanceClass);
        if (factory == null) {
          factory = instanceClass.getDeclaredConstructor(new Class[0]);
          if (!factory.isAccessible()) {
            factory.setAccessible(true);
          }
          cache.cache(instanceClass, factory);
        }
        value = factory.newInstance(new Object[0]);
        holder.setValue(value);
      }
      return (value);
    }
    }
  }

  @Override
  public String toString()
  {
    switch (kind)
    {
    case 0:
      // Only kind 0 gets this text; it names the ContentDetail held in owner.
      return String.format("creator for %s", (ContentDetail)owner);
    default:
      return super.toString();
    }
  }

  /**
   * Works out the concrete class for an element. A "class" attribute replaces the declared type,
   * or the component type for arrays, and is loaded through the context class loader, falling back
   * to MultiPurposeHandler's loader. Arrays give a holder of kind 0 and an overridden non-array
   * type a holder of kind 1; no override gives null. Example: a declared List with
   * class="java.util.ArrayList" gives kind 1, while class="java.lang.String" throws
   * InstantiationException.
   */
  public ClassHolder resolve(ReadNode entry)
    throws IOException, ClassNotFoundException, PersistenceException, XmlPullParserException
  {
    ReadContext context = (ReadContext)payload;
    TypeInfo scanner = (TypeInfo)owner;
    Class type = scanner.type;
    AttributeMap element = entry.getAttributes();
    if (element == null) {
      throw new PersistenceException("No attributes for %s", entry);
    }
    // The class and length attributes are removed from the entry's attribute map.
    ReadAttribute className = element.remove("class");
    Class override;
    if (type.isArray())
      override = type.getComponentType();
    else
      override = type;

    if (className != null) {
      String text = className.getValue();
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      override = (loader == null ? MultiPurposeHandler.class.getClassLoader() : loader).loadClass(text);
    }

    ClassHolder holder;
    if (type.isArray()) {
      ReadAttribute value = element.remove("length");
      if (value != null) {
        // A length attribute that is not a decimal integer throws NumberFormatException here.
        Integer.parseInt(value.getValue());
      }
      holder = new ClassHolder(override, 0);
    } else if (type != override) {
      holder = new ClassHolder(override, 1);
    } else {
      holder = null;
    }
    if (holder != null)
    {
      RefHolder position = entry.getPosition();
      Class result = holder.getType();
      Class expect = ((TypeInfo)owner).type;
      // The loaded class must be assignable to the declared type, or to the component type for
      // arrays; otherwise the exception names the class, the type info and the entry position.
      if (!(expect.isArray() ? expect.getComponentType() : expect).isAssignableFrom(result)) {
        throw new org.simpleframework.xml.core.InstantiationException("Incompatible %s for %s at %s", result, scanner, position);
      }
    }

    return (holder);
  }

  /**
   * Finds the transform for the instance's runtime class through the transform cache of the
   * support context in extra and writes the value as text. A type with no transform throws
   * TransformException; enum and other types take the same lookup.
   */
  public String transformToString(Object instance)
    throws NoSuchMethodException, TransformException
  {
    SupportContext fetcher = (SupportContext)extra;
    Class type = instance.getClass();
    Transform transform;
    if (type.isEnum()) {
      transform = fetcher.transformer.getCachedTransform(type);
      if (transform == null) {
        throw new TransformException("Transform of %s not supported", type);
      }
      return transform.write(instance);
    }

    transform = fetcher.transformer.getCachedTransform(type);
    if (transform == null) {
      throw new TransformException("Transform of %s not supported", type);
    }
    return transform.write(instance);
  }

  /**
   * Kind 2 stores the class in extra; other kinds, such as 3 from the ReadContext constructor,
   * keep it in owner.
   */
  public Class getType()
  {
    switch (kind)
    {
    case 2:
      return (Class)extra;
    default:
      return (Class)owner;
    }
  }

  /**
   * Returns the ReservPerson stored under the id in the payload map, or null when the id is
   * absent.
   */
  public ReservPerson findWaiter(String waiterId) {
    HashMap dts = (HashMap)payload;
    if (dts.containsKey(waiterId)) {
      return (ReservPerson)dts.get(waiterId);
    }
    return null;
  }

  /**
   * Kind 2 is never reported ready; other kinds take the answer from the ClassHolder in extra.
   */
  public boolean isReady()
  {
    switch (kind)
    {
    case 2:
      return false;
    default:
      return ((ClassHolder)extra).isNullable();
    }
  }

  /**
   * Stores the four values as given, with the parameter order differing from the first
   * constructor.
   */
  public ConfirmListener(Object payload, Object extra, Object owner, int kind)
  {
    this.kind = kind;
    this.payload = payload;
    this.extra = extra;
    this.owner = owner;
  }

  /**
   * Kind 23 starts with a new Sentry id and span id. Kind 26 sets up the sync singleton with the
   * shared DishDbHandler, created if needed, and the DataStore menu. Kind 28 leaves every slot
   * null, and all other kinds get three empty HashMaps.
   */
  public ConfirmListener(int kind)
  {
    this.kind = kind;
    switch (kind)
    {
    case 23:
      payload = new io.sentry.protocol.SentryId((UUID)null);
      extra = new SpanId();
      owner = null;
      return;
    case 26:
      payload = null;
      extra = null;
      new Timer();
      if (DishDbHandler.instance == null) {
        DishDbHandler.instance = new DishDbHandler();
      }
      payload = DishDbHandler.instance;
      ToastUtil.refresh();
      owner = DataStore.getInstance().getMenu();
      return;
    case 28:
      return;
    default:
      payload = null;
      extra = null;
      owner = null;
      payload = new HashMap<>();
      extra = new HashMap<>();
      owner = new HashMap<>();
      return;
    }
  }

  /**
   * Every kind sends the request text in payload through the BstClient in owner and returns the
   * reply text.
   */
  @Override
  public String read()
  {
    switch (kind)
    {
    case 5:
      return BstClient.sendRequest((BstClient)owner, (String)payload);
    case 6:
      return BstClient.sendRequest((BstClient)owner, (String)payload);
    case 7:
      return BstClient.sendRequest((BstClient)owner, (String)payload);
    case 8:
      return BstClient.sendRequest((BstClient)owner, (String)payload);
    case 9:
      return BstClient.sendRequest((BstClient)owner, (String)payload);
    default:
      return BstClient.sendRequest((BstClient)owner, (String)payload);
    }
  }

  /**
   * Builds a kind-11 template whose text goes in payload. An existing file is read whole as UTF-8.
   * A missing path under the image folder gives an empty template, and any other string is used
   * directly as the template text, so "Total /sum/" becomes the template itself. An I/O error also
   * leaves an empty template.
   */
  public ConfirmListener(String templatePath)
  {
    kind = 11;
    payload = "";
    owner = null;

    if (func.fileExists(templatePath)) {
      try {
        File file = new File(templatePath);
        if (file.exists()) {
          FileInputStream fis = SentryFileInputStream.Factory.create(new FileInputStream(file), file);

          int bytesLeft = fis.available();

          byte[] buf = new byte[bytesLeft];

          fis.read(buf);
          fis.close();
          payload = new String(buf, "UTF-8");
        } else {
          payload = "";
        }
      }
      catch (IOException e) {
        payload = "";
        e.printStackTrace();
      }
    } else if (templatePath.startsWith(AppConfig.imagePath)) {
      payload = "";
    } else {
      payload = templatePath;
    }
  }

  /**
   * Kind 3 layout for createInstance: the class to build is taken from the holder, and the holder
   * receives the new value.
   */
  public ConfirmListener(ReadContext context, ClassHolder holder)
  {
    kind = 3;
    owner = holder.getType();
    payload = context;
    extra = holder;
  }

  /**
   * Kind 1 layout for getCachedFetcher: a fresh LimitedCache of path expressions, the support
   * context's format, and the class of the detail.
   */
  public ConfirmListener(ContentDetail detail, SupportContext support)
  {
    kind = 1;
    payload = new LimitedCache<>();
    extra = support.format;
    owner = detail.getType();
  }

  /**
   * Kind 19 holds the hit and miss caches used by getCachedTransform, with a kind-18 child in
   * owner that creates the transforms. The other kinds store a RefHolder pointing back at this
   * instance, which is what createTransform reads from owner for array components.
   */
  public ConfirmListener(MultiPurposeHandler handler, int kind)
  {
    this.kind = kind;
    switch (kind)
    {
    case 19:
      payload = new ConcurrentCache<>();
      extra = new ConcurrentCache<>();
      owner = new ConfirmListener(handler, 18);
      return;
    default:
      payload = new io.sentry.hints.h_2(16);
      extra = new MultiPurposeHandler(16);
      owner = new RefHolder(26, this);
      return;
    }
  }

  /**
   * Kind 4 layout for resolve: the read context, its support context and the type info whose
   * declared type is checked.
   */
  public ConfirmListener(ReadContext context, TypeInfo typeInfo)
  {
    kind = 4;
    extra = (SupportContext)context.support;
    payload = context;
    owner = typeInfo;
  }

  /**
   * Copies a kind-23 instance, sharing the same trace id and span id. The trace values in owner
   * are copied into a new TraceValues from their entries, setting and logger, so the copy does not
   * share that object; null stays null.
   */
  public ConfirmListener(ConfirmListener other)
  {
    kind = 23;
    io.sentry.protocol.SentryId id = (io.sentry.protocol.SentryId)other.payload;
    SpanId options = (SpanId)other.extra;
    TraceValues values = (TraceValues)other.owner;
    payload = id;
    extra = options;
    owner = values != null ? new TraceValues((Map)values.entries, values.setting, (ILogger)values.logger) : null;
  }

  /**
   * Kind 13 reads image type and bitmap from the given ByteBuffer using the parser list and array
   * pool.
   */
  public ConfirmListener(ByteBuffer buffer, ArrayList parsers, ArrayPool pool)
  {
    kind = 13;
    extra = buffer;
    payload = parsers;
    owner = pool;
  }

  /**
   * Both arguments are checked with Checks.notNull before being stored, and the stream is wrapped
   * together with the pool into the object kept in extra.
   */
  public ConfirmListener(MarkableStream stream, ArrayList parsers, ArrayPool pool)
  {
    kind = 14;
    Checks.notNull(pool, "Argument must not be null");
    owner = pool;
    Checks.notNull(parsers, "Argument must not be null");
    payload = parsers;
    extra = new com.bumptech.glide.load.data.i_2(stream, pool);
  }

  public ConfirmListener(RefHolder holder, Class type)
  {
    kind = 2;
    owner = holder;
    extra = type;
  }

  /**
   * Picks how objects will be created without calling constructors. It tries
   * sun.misc.Unsafe.allocateInstance first, then ObjectStreamClass.newInstance with the
   * constructor id of Object, then ObjectInputStream.newInstance. A step is tried only when the
   * one before threw, and the final fallback is used when all three fail.
   */
  public ConfirmListener(Class rawType, Type type)
  {
    kind = 12;
    extra = rawType;
    owner = type;
    com.google.gson.internal.a_2 allocator;
    try {
      Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
      Field field = unsafeClass.getDeclaredField("theUnsafe");
      field.setAccessible(true);
      Object unsafe = field.get(null);
      Method allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
      allocator = new com.google.gson.internal.k_2(unsafe, allocateInstance);
    } catch (Exception e) {
      try {
        Method getConstructorId = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
        getConstructorId.setAccessible(true);
        int constructorId = (Integer)getConstructorId.invoke(null, Object.class);
        Method newInstance = ObjectStreamClass.class
            .getDeclaredMethod("newInstance", Class.class, int.class);
        newInstance.setAccessible(true);
        allocator = new com.google.gson.internal.l_2(constructorId, newInstance);
      } catch (Exception e2) {
        try {
          Method newInstance = ObjectInputStream.class
              .getDeclaredMethod("newInstance", Class.class, Class.class);
          newInstance.setAccessible(true);
          allocator = new com.google.gson.internal.m_2(newInstance);
        } catch (Exception e3) {
          allocator = new com.google.gson.internal.n_2();
        }
      }
    }
    payload = allocator;
  }

  /**
   * Kind 15 reads from the file descriptor: parsers and pool are checked before being stored, and
   * the descriptor goes into the object kept in owner for decodeBitmap and getImageType.
   */
  public ConfirmListener(ParcelFileDescriptor descriptor, ArrayList parsers, ArrayPool pool)
  {
    kind = 15;
    Checks.notNull(pool, "Argument must not be null");
    extra = pool;
    Checks.notNull(parsers, "Argument must not be null");
    payload = parsers;
    owner = new com.bumptech.glide.load.data.i_2(descriptor);
  }

  /**
   * Kind 29 only keeps the engine key, the request and the engine job; no method shown here reads
   * them.
   */
  public ConfirmListener(com.bumptech.glide.load.engine.c_2 engineKey, com.bumptech.glide.request.a_2 request,
      com.bumptech.glide.load.engine.e_2 engineJob)
  {
    kind = 29;
    owner = engineKey;
    extra = request;
    payload = engineJob;
  }

  /**
   * Kind 21 pairs doWork and onFinished. The empty payload lets onFinished skip the result toast
   * when doWork stored nothing.
   */
  public ConfirmListener(OrderDialogClickListener listener, DialogInterface dialog)
  {
    kind = 21;
    owner = listener;
    extra = dialog;
    payload = "";
  }
}
