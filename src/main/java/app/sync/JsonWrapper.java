package app.sync;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.xml.XmlNode;

/**
 * Converts XML text to a JSONObject in two steps: a mode 1 instance collects settings, and a mode
 * 2 instance built from it parses the XML into an XmlNode tree and converts that tree. The
 * collection casts in toJson, putTyped and readChildren hold only for mode 2 instances.
 */
public final class JsonWrapper {
    // The fields are shared by three modes; their names follow the converter mode (2).
    public final int mode;
    public Object skippedAttributes;
    public final Object arrayPaths;
    public final Object attributeNames;
    public final Object contentKeys;
    public final Object valueTypes;
    public final Object skippedTags;
    public final Object output;

    /**
     * Mode 0 only stores the contact's labels and the source; nothing is parsed.
     */
    public JsonWrapper(XmlContact data, JsonSource source) {
        this.mode = 0;
        this.attributeNames = data.getInlineLabel();
        this.valueTypes = data.getElementLabel();
        this.skippedAttributes = data.getDisplayLabel();
        this.skippedTags = data.getEntryLabel();
        this.contentKeys = data.getValueLabel();
        this.arrayPaths = data.getTextLabel();
        this.output = source;
    }

    /**
     * Returns null when any JSONException occurs, so a caller never gets a partly filled object.
     */
    public JSONObject toJson(XmlNode xmlNode) {
        String contentKey;
        JSONObject result = new JSONObject();
        if(xmlNode.text != null) {
            // Text goes under the key mapped for this path, or "content"; a child written later
            // under the same name replaces it.
            String textKey = (contentKey = (String)((HashMap)this.contentKeys).get(xmlNode.path)) == null ? "content" : contentKey;
            this.putTyped(xmlNode.path, result, textKey, xmlNode.text);
        }
        try {
            // Siblings are grouped by name so repeats become one array; groups come from a
            // HashMap, so their order is not document order.
            HashMap allChildNodes = new HashMap();
            Iterator childIterator = xmlNode.children.iterator();
            while(childIterator.hasNext()) {
                XmlNode childNode = (XmlNode)childIterator.next();
                String childName = childNode.name;
                ArrayList arrayList;
                if((arrayList = (ArrayList)allChildNodes.get(childName)) == null) {
                    arrayList = new ArrayList();
                    allChildNodes.put(childName, arrayList);
                }
                arrayList.add(childNode);
            }
            Iterator groupIterator = allChildNodes.values().iterator();
            ArrayList group;
            XmlNode nodeWithInfo;
            while(groupIterator.hasNext()) {
                group = (ArrayList)groupIterator.next();
                if(group.size() == 1) {
                    nodeWithInfo = (XmlNode)group.get(0);
                    String selectedNodePath = nodeWithInfo.path;
                    String selectedNodeName = nodeWithInfo.name;
                    // Paths in arrayPaths are always wrapped in an array, even for one occurrence,
                    // so 1 and n elements have the same shape.
                    if(!((HashSet)this.arrayPaths).contains(selectedNodePath)) {
                        // Attributes are children too, so <a id="1">x</a> with no settings gives
                        // "a":{"id":"1","content":"x"}.
                        if(nodeWithInfo.children.size() > 0) {
                            result.put(selectedNodeName, this.toJson(nodeWithInfo));
                        } else {
                            this.putTyped(nodeWithInfo.path, result, selectedNodeName, nodeWithInfo.text);
                        }
                    } else {
                        JSONArray singleNodeArray = new JSONArray();
                        singleNodeArray.put(this.toJson(nodeWithInfo));
                        result.put(selectedNodeName, singleNodeArray);
                    }
                } else {
                    // Two or more same-named siblings always form an array of objects, even as
                    // leaves: <b>1</b><b>2</b> gives "b":[{"content":"1"},{"content":"2"}].
                    JSONArray arraySelectedNodes = new JSONArray();
                    Iterator nodeIterator = group.iterator();
                    while(nodeIterator.hasNext()) {
                        nodeWithInfo = (XmlNode)nodeIterator.next();
                        arraySelectedNodes.put(this.toJson(nodeWithInfo));
                    }
                    result.put(((XmlNode)group.get(0)).name, arraySelectedNodes);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Types by the class mapped for the path. Unmapped: the string, or "" for null. Integer and
     * Long: unparsable text becomes 0, e.g. "12a". Double: unparsable text becomes 0.0. Boolean:
     * true only for "true" in any case. Other classes write nothing, and a value JSONObject
     * refuses leaves the key unset.
     */
    public void putTyped(String pathType, JSONObject jsonObject, String pathKeyJson, String pathValue) {
        Class pathTypeClass;
        try {
            if((pathTypeClass = (Class)((HashMap)this.valueTypes).get(pathType)) == null) {
                jsonObject.put(pathKeyJson, pathValue == null?"":pathValue);
            } else if(pathTypeClass == Integer.class) {
                try {
                    jsonObject.put(pathKeyJson, Integer.valueOf(Integer.parseInt(pathValue)));
                } catch (NumberFormatException e) {
                    jsonObject.put(pathKeyJson, 0);
                }
            } else if(pathTypeClass == Long.class) {
                try {
                    jsonObject.put(pathKeyJson, Long.valueOf(Long.parseLong(pathValue)));
                } catch (NumberFormatException e) {
                    jsonObject.put(pathKeyJson, 0L);
                }
            } else if(pathTypeClass == Double.class) {
                try {
                    jsonObject.put(pathKeyJson, Double.valueOf(Double.parseDouble(pathValue)));
                } catch (NumberFormatException e) {
                    jsonObject.put(pathKeyJson, 0.0D);
                }
            } else if(pathTypeClass == Boolean.class) {
                if(pathValue == null) {
                    jsonObject.put(pathKeyJson, false);
                } else if(pathValue.equalsIgnoreCase("true")) {
                    jsonObject.put(pathKeyJson, true);
                } else if(pathValue.equalsIgnoreCase("false")) {
                    jsonObject.put(pathKeyJson, false);
                } else {
                    jsonObject.put(pathKeyJson, false);
                }
            }
        } catch (JSONException e) {
        }

    }

    /**
     * Reads until this element's end tag or document end. Codes are the XmlPullParser constants: 2
     * START_TAG, 4 TEXT, 3 END_TAG, 1 END_DOCUMENT.
     */
    public void readChildren(XmlNode parentNode, XmlPullParser xmlPullParser) {
        int inputState;
        try {
            do {
                inputState = xmlPullParser.next();
                if(inputState == 2) {
                    String tagName = xmlPullParser.getName();
                    // Paths join names onto the root's empty path: <item> inside <order> gets
                    // "/order/item".
                    String tagPath = parentNode.path + "/" + tagName;
                    boolean tagIsFiltered = ((HashSet)this.skippedTags).contains(tagPath);
                    XmlNode tagNode = new XmlNode(tagPath, tagName);
                    // A skipped tag is still read through below, consuming its subtree, but
                    // nothing under it is attached.
                    if(!tagIsFiltered) {
                        parentNode.children.add(tagNode);
                    }

                    int i = 0;

                    for(int attrCount = xmlPullParser.getAttributeCount(); i < attrCount; ++i) {
                        String attrNameN = xmlPullParser.getAttributeName(i);
                        String attrValue = xmlPullParser.getAttributeValue(i);
                        // Built from the raw attribute name, so skip and rename settings match the
                        // name as written in the XML.
                        String attrPath = parentNode.path + "/" + tagNode.name + "/" + attrNameN;
                        if(((HashSet)this.skippedAttributes).contains(attrPath)) {
                            continue;
                        }

                        String attrNameFromMap;
                        if((attrNameFromMap = (String)((HashMap)this.attributeNames).get(attrPath)) != null) {
                            attrNameN = attrNameFromMap;
                        }

                        // Attributes are added before nested elements; an attribute and a child
                        // element with the same resulting name end up in one array.
                        XmlNode attrNode = new XmlNode(attrPath, attrNameN);
                        attrNode.appendText(attrValue);
                        tagNode.children.add(attrNode);
                    }

                    // Returns at this element's end tag, so the loop continues with the next
                    // sibling.
                    this.readChildren(tagNode, xmlPullParser);
                } else if(inputState == 4) {
                    String text = xmlPullParser.getText();
                    parentNode.appendText(text);
                } else if(inputState == 3 || inputState == 1) {
                    return;
                }
            } while(inputState != 1);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only mode 2 gives JSON text, and null when conversion failed.
     */
    public String toString() {
        switch(this.mode) {
            case 2:
                return (JSONObject)this.output != null?((JSONObject)this.output).toString():null;
            default:
                return super.toString();
        }
    }

    /**
     * Builder: the XML is held as a reader and every setting starts empty. The converter shifts
     * each one: attributeNames becomes arrayPaths, contentKeys the renames, valueTypes the content
     * keys, skippedAttributes the value types, skippedTags the skipped attributes, output the
     * skipped tags.
     */
    public JsonWrapper(String xml) {
        this.mode = 1;
        this.attributeNames = new HashSet();
        this.contentKeys = new HashMap();
        this.valueTypes = new HashMap();
        this.skippedAttributes = new HashMap();
        this.skippedTags = new HashSet();
        this.output = new HashSet();
        this.arrayPaths = new StringReader(xml);
    }

    public JsonWrapper(JsonWrapper jsonWrapper) {
        this.mode = 2;
        this.skippedAttributes = new HashSet();
        new HashSet();
        // A builder instance holds each setting one field ahead of where the converter reads it.
        StringReader stringReader = (StringReader)jsonWrapper.arrayPaths;
        this.arrayPaths = (HashSet)jsonWrapper.attributeNames;
        this.attributeNames = (HashMap)jsonWrapper.contentKeys;
        this.contentKeys = (HashMap)jsonWrapper.valueTypes;
        this.valueTypes = (HashMap)jsonWrapper.skippedAttributes;
        this.skippedAttributes = (HashSet)jsonWrapper.skippedTags;
        this.skippedTags = (HashSet)jsonWrapper.output;
        JSONObject jsonObjectResult = null;

        try {
            XmlNode xmlNode;
            // The root has an empty path and is never emitted; its children become the top-level
            // keys.
            xmlNode = new XmlNode("", "xml");
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            // With namespaces off, prefixed names keep their prefix in paths and keys, e.g.
            // "ns:item".
            xmlPullParserFactory.setNamespaceAware(false);
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            if(stringReader != null) {
                try {
                    xmlPullParser.setInput(stringReader);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    xmlPullParser.setInput(null, "utf-8");
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
            }

            int xmlPullParserEventType = xmlPullParser.getEventType();

            while(xmlPullParserEventType != 0) {
                xmlPullParserEventType = xmlPullParser.next();
            }

            this.readChildren(xmlNode, xmlPullParser);
            // Closed after parsing, so one builder feeds only one conversion.
            if(stringReader != null) {
                stringReader.close();
            }

            jsonObjectResult = this.toJson(xmlNode);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        this.output = jsonObjectResult;
    }
}
