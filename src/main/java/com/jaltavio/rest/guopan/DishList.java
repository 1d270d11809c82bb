/*
 * Menu response made of server metadata and a list of categories, each holding its dishes. The
 * class has getters only. Its private fields can therefore be filled only from inside the class or
 * by a mapper that writes fields directly, such as reflection-based JSON binding. Each list getter
 * returns the stored reference, so it is null when the source had no such entry. Callers must also
 * parse string values like prices before doing any arithmetic.
 */
package com.jaltavio.rest.guopan;

import java.util.List;

public class DishList {

    private String server_name;
    private int server_timestamp;
    private String server_time;
    private String msid;
    private String status;
    private String info;
    private List<GPCate> dish;

    public String getServer_name() {
        return server_name;
    }

    public int getServer_timestamp() {
        return server_timestamp;
    }

    public String getServer_time() {
        return server_time;
    }

    public String getMsid() {
        return msid;
    }

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public List<GPCate> getDish() {
        return dish;
    }

    /**
     * Category entry: an identifier pair, a name, a rebate value kept as text, and the dishes
     * filed under it.
     */
    public static class GPCate {

        String ctid;
        String cateid;
        String catename;
        String rebate;
        /**
         * Returned as stored, with no copy. Changes made through the returned list affect this
         * category.
         */
        private List<GPDish> dishes;

        public String getCtid() {
            return ctid;
        }

        public String getCateid() {
            return cateid;
        }

        public String getCatename() {
            return catename;
        }

        public List<GPDish> getDishes() {
            return dishes;
        }

        public String getRebate() {
            return rebate;
        }

    }

    /**
     * Dish entry whose numeric-looking values, including the price, are all plain strings. Callers
     * must convert them before use and must expect null for any key missing from the source.
     */
    public static class GPDish {

        String dgid;
        String gdsid;
        String gdsname;
        String gdsqcode;
        String gdsunit;
        String gdsunits;
        String gdsprice;
        String gdsinfo;
        String gdsaddon;

        /**
         * Unlike its neighbours, this field is camelCase, so a field-name mapper looks for the key
         * sellingTime.
         */
        String sellingTime;
        String gdsaddon2;

        public String getDgid() {
            return dgid;
        }

        public String getGdsid() {
            return gdsid;
        }

        public String getGdsname() {
            return gdsname;
        }

        public String getGdsqcode() {
            return gdsqcode;
        }

        public String getGdsunit() {
            return gdsunit;
        }

        public String getGdsunits() {
            return gdsunits;
        }

        public String getGdsprice() {
            return gdsprice;
        }

        public String getGdsinfo() {
            return gdsinfo;
        }

        public String getGdsaddon() {
            return gdsaddon;
        }

        public String getGdsaddon2() {
            return gdsaddon2;
        }

        public String getSellingTime() {
            return sellingTime;
        }
    }


}
