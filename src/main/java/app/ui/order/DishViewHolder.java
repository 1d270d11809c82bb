/*
 * Looks up the widgets of one dish grid cell and sizes its image so that the adapter's rows or
 * columns fit the screen.
 */
package app.ui.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.dish.AppConfig;

import com.jaltavio.emenupad.R;

public final class DishViewHolder {
    public final ImageView image;
    public final ImageView recommendImage;
    public final TextView name;
    public final TextView nameEn;
    public final TextView comments;
    public final TextView price;
    public final TextView unit;
    public final TextView selectedMark;
    public final Button orderButton;
    public final Button reduceButton;
    public final Button guqingButton;
    public final TextView hyjPrice;
    /**
     * The position this holder was first created for; getView does not update it when the cell is
     * reused.
     */
    public int position;

    /**
     * The adapter's rowCount and columnCount are read once here, so they must be set before the
     * holder is built.
     */
    public DishViewHolder(DishGridAdapter adapter, View view) {
        image = (ImageView) view.findViewById(R.id.dish_item_image);
        recommendImage = (ImageView) view.findViewById(R.id.dish_item_recommend_image);
        name = (TextView) view.findViewById(R.id.dish_item_name);
        nameEn = (TextView) view.findViewById(R.id.dish_item_name_eng);
        comments = (TextView) view.findViewById(R.id.dish_item_comments);
        price = (TextView) view.findViewById(R.id.dish_item_price);
        unit = (TextView) view.findViewById(R.id.dish_item_unit);
        selectedMark = (TextView) view.findViewById(R.id.is_selected);
        orderButton = (Button) view.findViewById(R.id.dish_item_order_btn);
        reduceButton = (Button) view.findViewById(R.id.dish_item_reduce_btn);
        guqingButton = (Button) view.findViewById(R.id.is_guqing);
        hyjPrice = (TextView) view.findViewById(R.id.dish_hyjprice);
        float v = AppConfig.displayMetrics.density;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
        // Size the dish image so that the grid fills the screen at a 4:3 ratio
        if (AppConfig.isWideScreen()) {
            // Wide screens size by height: 265 dp of other content is subtracted and the rest
            // split over rowCount. Example: 1200 px high at density 2 with 2 rows gives (1200 -
            // 530) / 2 = 335 px high and 446 px wide.
            float itemHeight = (AppConfig.displayMetrics.heightPixels - (265 * v)) / adapter.rowCount;
            layoutParams.height = (int) itemHeight;
            layoutParams.width = (int) (itemHeight * 4 / 3);
        } else {
            float itemWidth;
            // Other screens size by width: 210 dp (190 for DARK_LAND) is subtracted and the rest
            // split over columnCount. Example: 1920 px wide at density 2 with 3 columns gives
            // (1920 - 420) / 3 = 500 px wide and 375 px high.
            if (!AppConfig.appType.equals("DARK_LAND"))
                itemWidth = (AppConfig.displayMetrics.widthPixels - (210 * v)) / adapter.columnCount;
            else
                itemWidth = (AppConfig.displayMetrics.widthPixels - (190 * v)) / adapter.columnCount;
            layoutParams.width = (int) itemWidth;
            layoutParams.height = (int) (itemWidth * 3 / 4);
        }
        image.setLayoutParams(layoutParams);
    }
}
