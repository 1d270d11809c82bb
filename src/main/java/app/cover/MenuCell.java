/*
 * Describes one dish cell on a cover page: the FoodInfo it shows, the rectangle, color, text size
 * and image file for each part, and the views created for it. The setters fill in these layout
 * values. addToLayout then builds a view only for each part whose rectangle is set and has a
 * positive width and height, placing it at that rectangle in the AbsoluteLayout. The text parts
 * show the dish's name, price, English name and description. The run, photo, thumbnail and icon
 * buttons get bitmaps and a ButtonClickListener whose kind tells which button was pressed. A view
 * that already exists is never rebuilt, so a second addToLayout adds nothing for that part.
 */
package app.cover;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;

import app.dish.AppConfig;

import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.CoverActivity;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public final class MenuCell {
    public AbsoluteLayout layout;
    /**
     * Must be set before addToLayout, which builds nothing while it is null.
     */
    public FoodInfo food;
    public Button iconButton;
    public Button thumbButton;
    public TextView nameLabel;
    public TextView priceLabel;
    public TextView descriptionView;
    public TextView englishNameLabel;
    public TextView nameLabelBounds;
    public Button photoButton;
    public Button runButton;
    public Rect photoBounds;
    public Rect iconBounds;
    public Rect descriptionBounds;
    public Rect englishNameBounds;
    public Rect nameBounds;
    public Rect priceBounds;
    public Rect thumbBounds;
    public Rect runBounds;
    /**
     * The color fields are "r,g,b" strings such as "255,0,0". Each must be non-null with three
     * integer parts whenever its part's rectangle is used, because split and parseInt run without
     * checks.
     */
    public String nameColor;
    public String priceColor;
    public String englishNameColor;
    public String descriptionColor;
    /**
     * File name under AppConfig.skinPath for the run button; an empty name means no background. It
     * must be non-null when runBounds is used.
     */
    public String buttonImage;
    /**
     * iconFile and thumbFile are appended directly to AppConfig.skinPath with no separator added.
     * A null value becomes the text "null" in the path.
     */
    public String iconFile;
    public String thumbFile;
    public String extra;
    /**
     * The text sizes are doubled when applied, so 12 gives a text size of 24.
     */
    public int nameTextSize;
    public int priceTextSize;
    public int englishNameTextSize;
    public int descriptionTextSize;
    /**
     * Read by ButtonClickListener's photo case to choose the RunF flag; nothing in this class
     * changes it.
     */
    public boolean selected;
    /**
     * Holds only the last decoded image, because each button's BitmapDrawable keeps its own
     * reference.
     */
    public Bitmap bitmap;

    public final void setPriceBounds(Rect priceBounds) {
        this.priceBounds = priceBounds;
    }

    public final void setPhotoBounds(Rect photoBounds) {
        this.photoBounds = photoBounds;
    }

    public final void setIconBounds(Rect iconBounds) {
        this.iconBounds = iconBounds;
    }

    public final void setThumbBounds(Rect thumbBounds) {
        this.thumbBounds = thumbBounds;
    }

    public final void setNameBounds(Rect nameBounds) {
        this.nameBounds = nameBounds;
    }

    public final void setRunBounds(Rect runBounds) {
        this.runBounds = runBounds;
    }

    public final void setEnglishNameBounds(Rect englishNameBounds) {
        this.englishNameBounds = englishNameBounds;
    }

    public final void setDescriptionBounds(Rect descriptionBounds) {
        this.descriptionBounds = descriptionBounds;
    }

    public final void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public final void setPriceColor(String priceColor) {
        this.priceColor = priceColor;
    }

    public final void setButtonImage(String buttonImage) {
        this.buttonImage = buttonImage;
    }

    public final void setNameTextSize(int nameTextSize) {
        this.nameTextSize = nameTextSize;
    }

    public final void setPriceTextSize(int priceTextSize) {
        this.priceTextSize = priceTextSize;
    }

    public final void setEnglishNameColor(String englishNameColor) {
        this.englishNameColor = englishNameColor;
    }

    public final void setEnglishNameTextSize(int englishNameTextSize) {
        this.englishNameTextSize = englishNameTextSize;
    }

    public final void setDescriptionColor(String descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public final void setDescriptionTextSize(int descriptionTextSize) {
        this.descriptionTextSize = descriptionTextSize;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final void setThumbFile(String thumbFile) {
        this.thumbFile = thumbFile;
    }

    public final void setIconFile(String iconFile) {
        this.iconFile = iconFile;
    }

    /**
     * Stores the layout, then creates any missing views in a fixed order: run button, name, price,
     * photo, thumbnail, icon, English name and description. Where rectangles overlap, the views
     * added later draw on top of earlier ones.
     */
    public final void addToLayout(CoverActivity cover, AbsoluteLayout layout)
    {
        this.layout = layout;
        if (this.food != null)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 decodes every bitmap at half width and half height, so a 400x300 file
            // becomes 200x150.
            options.inSampleSize = 2;

            // The runButton == null test keeps a second call from adding a duplicate button.
            if ((this.runBounds != null) && (this.runButton == null) && (this.runBounds.width() > 0) && (this.runBounds.height() > 0))
            {
                this.runButton = new Button(cover);
                if (this.buttonImage.length() > 0) {
                    this.buttonImage = this.buttonImage.toLowerCase();
                    // Only the file name is lowercased, not the AppConfig.skinPath prefix.
                    this.bitmap = BitmapFactory.decodeFile(AppConfig.skinPath + this.buttonImage, options);
                    this.runButton.setBackgroundDrawable(new BitmapDrawable(this.bitmap));
                }
                else
                    this.runButton.setBackgroundDrawable(null);

                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(this.runBounds.width(), this.runBounds.height(), this.runBounds.left, this.runBounds.top);
                this.runButton.setLayoutParams(params);
                // Kind 0 always sends RunF(<id>,true).
                this.runButton.setOnClickListener(new ButtonClickListener(this, 0));
                layout.addView(this.runButton);
            }

            if ((this.nameBounds != null) && (this.nameBounds.width() > 0) && (this.nameBounds.height() > 0) && (this.nameLabel == null))
            {
                this.nameLabel = new TextView(cover);
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(this.nameBounds.width(), this.nameBounds.height(), this.nameBounds.left, this.nameBounds.top);
                this.nameLabel.setLayoutParams(params);
                this.nameLabel.setText(this.food.getName());
                // Colors are given as "r,g,b"
                String[] array = this.nameColor.split(",");
                // Example: "255,128,0" gives orange text. Fewer than three parts throws
                // ArrayIndexOutOfBoundsException, and a part such as " 128" with a space throws
                // NumberFormatException.
                this.nameLabel.setTextColor(Color.rgb(Integer.parseInt(array[0]), Integer.parseInt(array[1]), Integer.parseInt(array[2])));
                this.nameLabel.setTextSize(this.nameTextSize * 2);
                layout.addView(this.nameLabel);
            }

            if ((this.priceBounds != null) && (this.priceBounds.width() > 0) && (this.priceBounds.height() > 0) && (this.priceLabel == null))
            {
                this.priceLabel = new TextView(cover);
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(this.priceBounds.width(), this.priceBounds.height(), this.priceBounds.left, this.priceBounds.top);
                this.priceLabel.setLayoutParams(params);
                // Prints at most four decimals and drops trailing zeros and a lone decimal point:
                // 12.5 gives "12.5", 12.0 gives "12", and 3.14159 rounds to "3.1416".
                DecimalFormat df = new DecimalFormat("####.####");
                // Example: price 12.5, currencyUnit "$" and unit "plate" show "12.5$/plate".
                this.priceLabel.setText(df.format(this.food.getPrice()) + AppConfig.currencyUnit + "/" + this.food.getUnit());
                String[] array = this.priceColor.split(",");
                this.priceLabel.setTextColor(Color.rgb(Integer.parseInt(array[0]), Integer.parseInt(array[1]), Integer.parseInt(array[2])));
                this.priceLabel.setTextSize(this.priceTextSize * 2);
                layout.addView(this.priceLabel);
            }

            // Prefer the "ta<id>.jpg" photo over the "<id>t.bmp" one when it exists
            String newPhoto = AppConfig.imagePath + this.food.getId() + "t.bmp";
            if (this.food != null)
            {
                // Example: food id 12 tries imagePath + "ta12.jpg" first and otherwise uses
                // imagePath + "12t.bmp". The existence of the .bmp file is not checked.
                String extra = AppConfig.imagePath + "ta" + this.food.getId() + ".jpg";
                if (new File(extra).exists())
                    newPhoto = extra;
            }

            // Each decode of the photo, thumbnail and icon parts replaces this.bitmap.
            if ((this.photoBounds != null) && (this.photoBounds.width() > 0) && (this.photoBounds.height() > 0) && (this.photoButton == null))
            {
                this.photoButton = new Button(cover);
                // When decoding fails, bitmap becomes null and the button gets an empty drawable.
                this.bitmap = BitmapFactory.decodeFile(newPhoto, options);
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(this.photoBounds.width(), this.photoBounds.height(), this.photoBounds.left, this.photoBounds.top);
                this.photoButton.setLayoutParams(params);
                this.photoButton.setBackgroundDrawable(new BitmapDrawable(this.bitmap));
                // Kind 1 makes the photo click send a flag that depends on the selected field.
                this.photoButton.setOnClickListener(new ButtonClickListener(this, 1));
                layout.addView(this.photoButton);
            }

            // This local holds skinPath + thumbFile and is the thumbnail's path.
            String iconFile = AppConfig.skinPath + this.thumbFile;
            if ((this.thumbBounds != null) && (this.thumbBounds.width() > 0) && (this.thumbBounds.height() > 0) && (this.thumbButton == null))
            {
                this.thumbButton = new Button(cover);
                this.bitmap = BitmapFactory.decodeFile(iconFile, options);
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(this.thumbBounds.width(), this.thumbBounds.height(), this.thumbBounds.left, this.thumbBounds.top);
                this.thumbButton.setLayoutParams(params);
                this.thumbButton.setBackgroundDrawable(new BitmapDrawable(this.bitmap));
                // Kinds 2 and 3 both send RunF(<id>,true), the same as the run button.
                this.thumbButton.setOnClickListener(new ButtonClickListener(this, 2));
                layout.addView(this.thumbButton);
            }

            String filePath = AppConfig.skinPath + this.iconFile;
            if ((this.iconBounds != null) && (this.iconBounds.width() > 0) && (this.iconBounds.height() > 0) && (this.iconButton == null))
            {
                this.iconButton = new Button(cover);
                this.bitmap = BitmapFactory.decodeFile(filePath, options);
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(this.iconBounds.width(), this.iconBounds.height(), this.iconBounds.left, this.iconBounds.top);
                this.iconButton.setLayoutParams(params);
                this.iconButton.setBackgroundDrawable(new BitmapDrawable(this.bitmap));
                this.iconButton.setOnClickListener(new ButtonClickListener(this, 3));
                layout.addView(this.iconButton);
            }

            if ((this.englishNameBounds != null) && (this.englishNameBounds.width() > 0) && (this.englishNameBounds.height() > 0) && (this.englishNameLabel == null))
            {
                this.englishNameLabel = new TextView(cover);
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(this.englishNameBounds.width(), this.englishNameBounds.height(), this.englishNameBounds.left, this.englishNameBounds.top);
                this.englishNameLabel.setLayoutParams(params);
                // getNameEn supplies the text; the color and size come from the englishName
                // fields.
                this.englishNameLabel.setText(this.food.getNameEn());
                String[] array = this.englishNameColor.split(",");
                this.englishNameLabel.setTextColor(Color.rgb(Integer.parseInt(array[0]), Integer.parseInt(array[1]), Integer.parseInt(array[2])));
                this.englishNameLabel.setTextSize(this.englishNameTextSize * 2);
                layout.addView(this.englishNameLabel);
            }

            if ((this.descriptionBounds != null) && (this.descriptionBounds.width() > 0) && (this.descriptionBounds.height() > 0) && (this.descriptionView == null))
            {
                this.descriptionView = new TextView(cover);
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(this.descriptionBounds.width(), this.descriptionBounds.height(), this.descriptionBounds.left, this.descriptionBounds.top);
                this.descriptionView.setLayoutParams(params);
                // The description comes from "<id>m.txt", otherwise the Japanese name is shown
                String path = AppConfig.imagePath + this.food.getId() + "m.txt";
                File destFile = new File(path);
                if (destFile.exists()) {
                    try
                    {
                        // SentryFileInputStream wraps the stream so that Sentry's file
                        // instrumentation can record the read.
                        FileInputStream fis = SentryFileInputStream.Factory.create(new FileInputStream(destFile), destFile);
                        // The buffer is sized from available() and filled by one read call, and
                        // the bytes are then decoded as UTF-8.
                        byte[] buffer = new byte[fis.available()];
                        fis.read(buffer);
                        fis.close();
                        String values = new String(buffer, "utf-8");
                        this.descriptionView.setText(values);
                    } catch (IOException e) {
                        this.descriptionView.setText("");
                        e.printStackTrace();
                    }
                }
                else
                    this.descriptionView.setText(this.food.getNameJp());

                // The color and size are applied whether the text came from the file or from the
                // Japanese name.
                String[] array = this.descriptionColor.split(",");
                this.descriptionView.setTextColor(Color.rgb(Integer.parseInt(array[0]), Integer.parseInt(array[1]), Integer.parseInt(array[2])));
                this.descriptionView.setTextSize(this.descriptionTextSize * 2);
                layout.addView(this.descriptionView);
            }
        }
    }
}
