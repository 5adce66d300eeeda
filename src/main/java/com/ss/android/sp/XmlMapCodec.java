/*
 * Converts between a string-keyed map of preference values and XML through an XmlPullParser and an
 * XmlSerializer. readMapXml finds the first map element and hands it to readMap, which reads each
 * named child with readValue. readValue and skipToEnd leave the parser on the child's end tag, so
 * readMap's next() moves on to the following entry. writeMapXml emits the reverse, with writeValue
 * choosing the tag from the value's Java type.
 */
package com.ss.android.sp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reads and writes the shared-preferences XML format: a &lt;map&gt; of &lt;string&gt;,
 * &lt;int&gt;, &lt;long&gt;, &lt;float&gt;, &lt;boolean&gt; and &lt;set&gt; entries, each with
 * a name attribute.
 */
public final class XmlMapCodec {

    /** Reads the first &lt;map&gt; of the document; an empty document gives an empty map. */
    public static HashMap<String, Object> readMapXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Starts from the current event rather than calling next() first, so a parser already on
        // the map start tag is read from there.
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && "map".equals(parser.getName())) {
                return readMap(parser);
            }
            event = parser.next();
        }
        // Reached when no map element occurs before the end of the document.
        return new HashMap<>();
    }

    private static HashMap<String, Object> readMap(XmlPullParser parser) throws XmlPullParserException, IOException {
        HashMap<String, Object> map = new HashMap<>();
        int event = parser.next();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.END_TAG && "map".equals(parser.getName())) {
                break;
            }
            if (event == XmlPullParser.START_TAG) {
                // Taken before readValue, which moves the parser off the start tag. An entry
                // without a name is still consumed but dropped, and a repeated name keeps the
                // later value.
                String name = parser.getAttributeValue(null, "name");
                Object value = readValue(parser);
                if (name != null) {
                    map.put(name, value);
                }
            }
            event = parser.next();
        }
        return map;
    }

    /** Reads the value of the entry whose start tag the parser is on, ending on its end tag. */
    private static Object readValue(XmlPullParser parser) throws XmlPullParserException, IOException {
        String tag = parser.getName();
        // Read now because attributes exist only while the parser is on the start tag. If the
        // attribute is missing, Integer.parseInt and Long.parseLong throw NumberFormatException,
        // Float.parseFloat throws NullPointerException and Boolean.parseBoolean gives false.
        String attr = parser.getAttributeValue(null, "value");
        switch (tag) {
            case "int":
                skipToEnd(parser, tag);
                return Integer.parseInt(attr);
            case "long":
                skipToEnd(parser, tag);
                return Long.parseLong(attr);
            case "float":
                skipToEnd(parser, tag);
                return Float.parseFloat(attr);
            case "boolean":
                skipToEnd(parser, tag);
                return Boolean.parseBoolean(attr);
            case "null":
                skipToEnd(parser, tag);
                return null;
            case "string": {
                StringBuilder sb = new StringBuilder();
                int event = parser.next();
                // All text up to the closing string tag is joined, so an empty element gives an
                // empty string.
                while (!(event == XmlPullParser.END_TAG && "string".equals(parser.getName()))) {
                    if (event == XmlPullParser.TEXT) {
                        sb.append(parser.getText());
                    }
                    event = parser.next();
                }
                return sb.toString();
            }
            case "set": {
                Set<String> set = new HashSet<>();
                int event = parser.next();
                while (!(event == XmlPullParser.END_TAG && "set".equals(parser.getName()))) {
                    // Each string child is read by the recursive call, which stops on that child's
                    // own end tag, so only the set's closing tag ends this loop. Repeated strings
                    // collapse into one entry.
                    if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
                        set.add((String) readValue(parser));
                    }
                    event = parser.next();
                }
                return set;
            }
            // Unknown tags are skipped together with their content and give null, so readMap still
            // stores the name, with a null value.
            default:
                skipToEnd(parser, tag);
                return null;
        }
    }

    private static void skipToEnd(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        // Counts open tags from the entry's start tag. For example, for an empty int element the
        // first event is its end tag, so depth drops from 1 to 0 and the loop ends there.
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document in <" + tag + ">");
            }
        }
    }

    /** Writes the map as a &lt;map&gt; element (named when name is not null). */
    public static void writeMapXml(Map<String, Object> map, String name, XmlSerializer out) throws XmlPullParserException, IOException {
        // A null map gives an empty map element; readMap ignores the name attribute.
        out.startTag(null, "map");
        if (name != null) {
            out.attribute(null, "name", name);
        }
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                writeValue(entry.getKey(), entry.getValue(), out);
            }
        }
        out.endTag(null, "map");
    }

    @SuppressWarnings("unchecked")
    private static void writeValue(String name, Object value, XmlSerializer out) throws IOException {
        String tag;
        // Null, strings and sets write their own elements and return; the other types fall through
        // to a single tag carrying a value attribute.
        if (value == null) {
            out.startTag(null, "null");
            if (name != null) {
                out.attribute(null, "name", name);
            }
            out.endTag(null, "null");
            return;
        } else if (value instanceof String) {
            out.startTag(null, "string");
            if (name != null) {
                out.attribute(null, "name", name);
            }
            out.text((String) value);
            out.endTag(null, "string");
            return;
        } else if (value instanceof Set) {
            out.startTag(null, "set");
            if (name != null) {
                out.attribute(null, "name", name);
            }
            for (Object item : (Set<Object>) value) {
                writeValue(null, item, out);
            }
            out.endTag(null, "set");
            return;
        } else if (value instanceof Integer) {
            tag = "int";
        } else if (value instanceof Long) {
            tag = "long";
        } else if (value instanceof Float) {
            tag = "float";
        } else if (value instanceof Boolean) {
            tag = "boolean";
        } else {
            // Any other type, such as Double, stops the write with an exception.
            throw new IllegalArgumentException("value of " + name + " cannot be stored: " + value.getClass().getName());
        }
        out.startTag(null, tag);
        if (name != null) {
            out.attribute(null, "name", name);
        }
        // toString gives the text the parse methods read back; for example, Integer 5 becomes
        // value="5".
        out.attribute(null, "value", value.toString());
        out.endTag(null, tag);
    }

    /** The preference name of a prefs file: its file name without ".xml". */
    public static String prefsName(String fileName) {
        // For example, "settings.xml" gives "settings"; null, or a name without the suffix, is
        // returned as is.
        if (fileName != null && fileName.endsWith(".xml")) {
            return fileName.substring(0, fileName.length() - 4);
        }
        return fileName;
    }
}
