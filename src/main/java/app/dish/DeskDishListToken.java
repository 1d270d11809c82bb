/*
 * Supplies the List<DeskDishInfo> type that OrderCallback hands to Gson when parsing ordered
 * dishes.
 */
package app.dish;

import com.jaltavio.emenulib.vo.DeskDishInfo;

import java.util.List;

import com.google.gson.reflect.TypeToken;

// 消除泛型擦除
class DeskDishListToken extends TypeToken<List<DeskDishInfo>> {
    public DeskDishListToken() {
    }
}
