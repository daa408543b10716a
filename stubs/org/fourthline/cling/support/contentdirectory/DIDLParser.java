// Stand-in for Cling (org.fourthline.cling), which no registry serves: writes DIDL-Lite content as
// the XML that a renderer takes as metadata.
package org.fourthline.cling.support.contentdirectory;

import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.Item;

public class DIDLParser {
    public String generate(DIDLContent content) throws Exception {
        StringBuilder xml = new StringBuilder();
        xml.append("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\"")
                .append(" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"")
                .append(" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        for (Item item : content.getItems()) {
            // Every item is written with restricted="1" here, whereas Cling's DIDLParser writes
            // the item's own restricted flag as 1 or 0.
            xml.append("<item id=\"").append(escape(item.getId())).append("\" parentID=\"")
                    .append(escape(item.getParentID())).append("\" restricted=\"1\">");
            element(xml, "dc:title", item.getTitle());
            element(xml, "dc:creator", item.getCreator());
            element(xml, "upnp:class", item.getUpnpClass());
            for (Res res : item.getResources()) {
                xml.append("<res protocolInfo=\"").append(escape(res.getProtocolInfo())).append('"');
                if (res.getSize() != null) {
                    xml.append(" size=\"").append(res.getSize()).append('"');
                }
                if (res.getDuration() != null) {
                    xml.append(" duration=\"").append(escape(res.getDuration())).append('"');
                }
                if (res.getBitrate() != null) {
                    xml.append(" bitrate=\"").append(res.getBitrate()).append('"');
                }
                xml.append('>').append(escape(res.getValue())).append("</res>");
            }
            xml.append("</item>");
        }
        return xml.append("</DIDL-Lite>").toString();
    }

    private static void element(StringBuilder xml, String name, String text) {
        if (text != null) {
            xml.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
        }
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
