/*
 * Holds a response status and a single Roll record whose public fields give an id, name, URL,
 * version, extension and hidden flag.
 */
package com.jaltavio.rest;

public class VersionUpdate {

    public int status;
    public Roll roll;
    public static class Roll
    {
        public int br_id;
        public String br_name;
        public String br_url;
        public String br_version;
        public String br_ext;
        public boolean br_hidden;
    }

}
