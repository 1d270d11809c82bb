/*
 * Point-of-sale dish response: server metadata plus a list of dishes. Each dish carries its price
 * entries and its option groups, and each group holds selectable items. All classes expose getters
 * only. Values can therefore only be filled by writing fields directly, as a reflection-based JSON
 * mapper does. Lists are returned as stored, so they are null when absent and shared when present.
 */
package com.jaltavio.rest.guopan;

import java.util.List;

public class PosDish {

    private String server_name;
    private int server_timestamp;
    private String server_time;
    private String msid;
    private String status;
    private String info;
    private List<PDish> list;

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

    public List<PDish> getList() {
        return list;
    }

    /**
     * Dish entry. Its category id, timestamp, numeric id and status are primitives, so a key
     * missing from the source leaves 0, while missing strings and lists stay null.
     */
    public static class PDish {

        int cid;
        String cname;
        String qcode;
        String unit;
        String orderno;
        String refno;
        long time;
        long id;
        String name;
        String img;
        /**
         * A list of key, name and value triples rather than a single number. Each value is a
         * string that callers must parse.
         */
        private List<GPPrice> price;
        private List<GPGroup> groups;

        public int getCid() {
            return cid;
        }

        public String getCname() {
            return cname;
        }

        public String getQcode() {
            return qcode;
        }

        public String getUnit() {
            return unit;
        }

        public String getOrderno() {
            return orderno;
        }

        public long getTime() {
            return time;
        }

        public String getRefno() {
            return refno;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public List<GPPrice> getPrice() {
            return price;
        }

        public List<GPGroup> getGroups() {
            return groups;
        }


        /**
         * Declared after the accessors but handled like any other field. A field-name mapper still
         * matches it by the name status.
         */
        int status;

        public int getStatus() {
            return status;
        }
    }

    /**
     * One price option: a key, a display name and a value kept as text.
     */
    public static class GPPrice {

        String key;
        String name;
        String value;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Option group with a code, a name, integer min and max bounds, and its items. The bounds are
     * returned as stored, and nothing here checks them against the item count.
     */
    public static class GPGroup {

        String code;
        String name;
        int min;
        int max;
        private List<GroupItem> items;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }

        public List<GroupItem> getItems() {
            return items;
        }
    }

    /**
     * Option item whose price is a float, defaulting to 0 when absent, and whose extra value add
     * is kept as a string.
     */
    public static class GroupItem {

        String name;
        float price;
        String add;

        public String getName() {
            return name;
        }

        public float getPrice() {
            return price;
        }

        public String getAdd() {
            return add;
        }
    }
}
