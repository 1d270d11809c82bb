package app.dish2;

import java.util.ArrayList;

/**
 * Lets a caller read a list of items and drop a dish by id.
 */
public interface FoodListProvider
{
  public abstract ArrayList getItems();

  public abstract void removeDish(String dishInfoId);
}
