/*
 * Creates and upgrades the SQLite file OrderDishes.db through Android's SQLiteOpenHelper. onCreate
 * builds eight tables: dishes, users, dish types, rooms, flavors, images, payment methods and paid
 * orders. onUpgrade drops all eight and calls onCreate again, so any version change loses the
 * stored rows.
 */
package app.dish2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class OrderDbHelper extends SQLiteOpenHelper {
	// 当前数据库版本
	private static final int DB_VERSION = 19;

	public static OrderDbHelper instance;

	// 参数分别是Context上下文，数据库文件名，游标工厂(传null即可)，版本号
	// 如果传入的dbName = null表示该数据库仅保存在内存中
	public OrderDbHelper(Context ctx) {
		// SQLiteOpenHelper opens the file on the first getWritableDatabase or getReadableDatabase
		// call, and onCreate or onUpgrade run then, not in this constructor.
		super(ctx, "OrderDishes.db", null, DB_VERSION);
	}

	// 如果该数据库文件不存在的话此方法会被调用，初始化表结构
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// SQLite takes column affinity from the declared type name: TEXT gives text, FLOAT real
		// and INTEGER integer, while names such as STRING, BOOLEAN and LONG contain none of the
		// known keywords and get numeric affinity.
		db.execSQL("CREATE TABLE dish_info" + " (dish_id TEXT PRIMARY KEY"
				+ ",query_code TEXT" + ",query_code_2 TEXT"
				// 查询码和唯一标识
				+ ",dish_name TEXT, dish_size TEXT" + ",dish_unit STRING"
				+ ",dish_price FLOAT" + ",dish_type TEXT"
				// 默认规格和默认单位
				+ ",dish_variable_price BOOLEAN" + ",dish_cook_type TEXT"
				// 可变价菜和默认做法
				+ ",dish_flag INTEGER" + ",dish_cost FLOAT"
				+ ",dish_index INTEGER"
				+ ",dish_cook_price STRING" + ",dish_cook_memo TEXT"
				+ ",dish_ename TEXT, dish_jname TEXT, dish_hyj_price FLOAT"
				// 菜的英文名称
				+ ", dish_grossProfit FLOAT" + ",dish_weeksch TEXT"
				+ ",dish_min_qty FLOAT,dish_limit_qty FLOAT"
				+ ")");
		db.execSQL("CREATE TABLE user_info" + " (user_id TEXT PRIMARY KEY"
				+ ",user_name TEXT" + ",user_level STRING" + ")");
		db.execSQL("CREATE TABLE dishes_type_info"
				+ " (type_id TEXT PRIMARY KEY" + ",type_name TEXT"
				+ ",type_name2 TEXT" + ",parent_type_id TEXT"
				+ ",type_index INTEGER)");
		// An INTEGER PRIMARY KEY column becomes the rowid alias, so an insert without room_id gets
		// a number from SQLite.
		db.execSQL("CREATE TABLE room_info" + " (room_id INTEGER PRIMARY KEY"
				+ ",room_name TEXT)");
		db.execSQL("CREATE TABLE flavor_info"
				+ " (flavor_id TEXT PRIMARY KEY" + ",flavor_name TEXT"
				+ ",flavor_cate TEXT" + ",is_cook_style BOOLEAN"
				// 是否是做法
				+ ",flavor_price TEXT" + ",flavor_priceState TEXT"
				+ ",cookstate TEXT" + ")");
		// 图片相关信息表
		db.execSQL("CREATE TABLE image_info"
				+ " (image_id STRING PRIMARY KEY" + ",image_name TEXT"
				+ ",samll_image_name TEXT" + ",video_image_name TEXT"
				+ ",image_size LONG" + ",small_image_size LONG"
				+ ",video_image_size LONG" + ",image_modify_time LONG"
				+ ",small_image_modify_time LONG"
				+ ",video_image_modify_time LONG" + ")");
		// 支付方式表
		db.execSQL("CREATE TABLE payment_info"
				+ " (payment_name TEXT PRIMARY KEY" + ",payment_code TEXT"
				+ ",payment_type TEXT" + ")");
		db.execSQL("CREATE TABLE payorder_info"
				+ " (payorder_xiaofid TEXT PRIMARY KEY"
				+ ",payorder_deskname TEXT" + ",payorder_clientnumber TEXT"
				+ ",payorder_username TEXT" + ",payorder_amount FLOAT"
				+ ",payorder_youmian FLOAT" + ",payorder_shijian TEXT"
				+ ",payorder_coupon TEXT" + ",payorder_paymode TEXT"
				+ ",payorder_zuheinfo TEXT" + ")");

	}

	// DB_VERSION值变化时,系统发现现有数据库版本不同,即会调用onUpgrade
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Drops every table onCreate builds, whatever oldVersion was, so no rows carry over; IF
		// EXISTS lets each drop run even when the table is absent.
		db.execSQL("DROP TABLE IF EXISTS dish_info");
		db.execSQL("DROP TABLE IF EXISTS payorder_info");
		db.execSQL("DROP TABLE IF EXISTS payment_info");
		db.execSQL("DROP TABLE IF EXISTS user_info");
		db.execSQL("DROP TABLE IF EXISTS dishes_type_info");
		db.execSQL("DROP TABLE IF EXISTS room_info");
		db.execSQL("DROP TABLE IF EXISTS flavor_info");
		db.execSQL("DROP TABLE IF EXISTS image_info");

		// Rebuilds the tables inside the same transaction that SQLiteOpenHelper opens for the
		// upgrade.
		onCreate(db);
	}

}
