/*
 * A Mapper with two uses. The list constructor keeps its own copy, empty for null, which getList
 * returns. The other constructor holds a DishesApp for apply. apply ignores its argument and
 * decrements timeoutSeconds. When a desk is current and appType contains "SUSHI" but is not
 * "SUSHI_TAIRYO", it sends an "htmcx" request carrying AppConfig.payLog. It then parses the XML
 * reply into a ServerNotice, and MessageSubscriber reads that notice's message and timeout.
 */
package app.dialog;

import app.util.TextUtil;
import android.util.Base64;

import desk.client.DeskServiceClient;
import app.dish.AppConfig;
import app.dish2.DataStore;
import app.function.Mapper;

import com.jaltavio.emenulib.vo.ServerNotice;
import com.jaltavio.emenupad.DishesApp;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public final class XmlRequestFunction implements Mapper {
    public final Object value;

    /**
     * The list is copied, so later changes to the caller's list do not reach this one; null
     * becomes an empty list.
     */
    public XmlRequestFunction(List list) {
        if (list == null) {
            list = new ArrayList(0);
        }
        this.value = new ArrayList(list);
    }

    public XmlRequestFunction(Object dishesApp) {
        this.value = dishesApp;
    }

    /**
     * This is valid only after the list constructor; otherwise the cast throws ClassCastException.
     */
    public ArrayList getList() {
        return (ArrayList) this.value;
    }

    @Override
    public Object apply(Object l) {
        ((DishesApp) value).timeoutSeconds--;
        String str = DataStore.getInstance().getCurrentDesk().id;
        if (!str.equals("") && AppConfig.appType.contains("SUSHI") && !AppConfig.appType.equals("SUSHI_TAIRYO")) {
            DeskServiceClient desk = DeskServiceClient.getInstance();
            // The pending pay log is sent Base64-encoded in logmsg, together with the current user
            // and desk id.
            String prepareMsg = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='htmcx' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><param1></param1><param2></param2><logmsg>%s</logmsg></data></fbsmart>", desk.userId, desk.device, Integer.valueOf(desk.nextSequence()), DataStore.getInstance().getCurrentUser().id, str, DeskServiceClient.encodeBase64(AppConfig.payLog));
            ServerNotice result = new ServerNotice();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                String xml = desk.send(prepareMsg);
                Element root = factory.newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(xml.getBytes("UTF-8")))).getDocumentElement();
                // The "encrypt" element is Base64-decoded with default flags and turned into text
                // using AppConfig.charsetName.
                byte[] decoded = Base64.decode(DeskServiceClient.getElementText(root, "encrypt"), 0);
                result.message = new String(decoded, AppConfig.charsetName);
                result.timeout = TextUtil.toInt(DeskServiceClient.getElementText(root, "timeout"));
                // payLog is cleared only after a reply is fully decoded, so after a failure the
                // same log is sent again on the next call.
                AppConfig.payLog = "";
                return result;
            } catch (Exception e) {
                // Any failure in sending, parsing or decoding gives an empty message, which
                // MessageSubscriber treats like a notice with no text.
                result.message = "";
                return result;
            }
        }
        // When the desk or app type does not qualify, a default-constructed ServerNotice is
        // returned without any request.
        return new ServerNotice();
    }
}
