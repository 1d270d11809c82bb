/*
 * Turns a desk detail XML response into a DeskDetailInfo and reports it through the client's
 * orderCallback. read fetches the response text for deskId via BstClient.sendRequest, and onResult
 * parses it with DOM: desk and reservation attributes first, then each row element as a dish, then
 * each gds element as a stock entry that replaces the food repository's stock list. Dish rows are
 * resolved against the FoodRepository held by the client, and waiter names against DataStore's
 * card data. On success the seat ID is attached and onSuccess receives the info; a caught
 * exception sends its message to onError.
 */
package app.callback;

import app.dish.AppConfig;
import app.dish2.DataStore;
import app.dish2.FoodRepository;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DishStock;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.ReservPerson;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class DeskXmlParser implements ResponseCallback {
    /**
     * A requestType of 10 makes onResult do nothing beyond resetting payLog; any other value
     * parses the response.
     */
    public final int requestType;
    public final BstClient context;
    public final String deskId;
    public final String seatId;

    public DeskXmlParser(int requestType, BstClient context, String deskId, String seatId) {
        this.context = context;
        this.deskId = deskId;
        this.requestType = requestType;
        this.seatId = seatId;
    }

    @Override
    public String read() {
        return BstClient.sendRequest(this.context, this.deskId);
    }

    @Override
    public void onResult(String result) {
        BstClient context = this.context;
        // Resets the shared payment log each time a result arrives, whatever the request type.
        if (AppConfig.payLog != "") {
            AppConfig.payLog = "";
        }
        if (this.requestType != 10) {
            NodeList rows;
            Exception error;
            // An empty response is reported to onError with an empty message, and execution then
            // still falls through into parsing.
            if (result.isEmpty() && context.orderCallback != null) {
                context.orderCallback.onError("");
            }
            try {
                DeskDetailInfo brr;
                // External general and parameter entities and external DTD loading are switched
                // off and entity references are not expanded, so the parser works only from the
                // text it was given.
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                documentBuilderFactory.setExpandEntityReferences(false);
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                // The response string is encoded as UTF-8 bytes and handed to the parser as a byte
                // stream.
                ByteArrayInputStream bais = new ByteArrayInputStream(result.getBytes("UTF-8"));
                Document document = documentBuilder.parse(new InputSource(bais));
                Element rootelement = document.getDocumentElement();
                String desk = BstClient.getChildTextValue(context, rootelement, "desk");
                String bill = BstClient.getChildAttributeValue(context, rootelement, "desk", "bill");
                // Guest count goes through BstClient.toInt; the fixed price passed to
                // DeskDetailInfo is always 0 and its sixth constructor argument is always an empty
                // string.
                int mRens = BstClient.toInt(BstClient.getChildAttributeValue(context, rootelement, "desk", "rens"));
                int mFixprice = 0;
                {
                    String state = BstClient.getChildAttributeValue(context, rootelement, "desk", "state");
                    String waiter = BstClient.getChildAttributeValue(context, rootelement, "desk", "waiter");
                    String time = BstClient.getChildAttributeValue(context, rootelement, "desk", "time");
                    String ydsj = BstClient.getChildAttributeValue(context, rootelement, "yud", "ydsj");
                    String lxdh = BstClient.getChildAttributeValue(context, rootelement, "yud", "lxdh");
                    brr = new DeskDetailInfo(desk, bill, mRens, state, waiter,"", time, mFixprice, ydsj, lxdh);

                    // These optional attributes share one try: if one throws, for example cashjine
                    // failing Float.parseFloat, the setters after it, such as the phone customer,
                    // are skipped while the earlier ones stay set.
                    try {
                        brr.setQr(BstClient.getChildAttributeValue(context, rootelement, "desk", "token"));
                        brr.setmMemo(BstClient.getChildAttributeValue(context, rootelement, "desk", "beiz"));
                        brr.setPayForString(BstClient.getChildAttributeValue(context, rootelement, "desk", "pay"));
                        float cashPayFor = Float.parseFloat(BstClient.getChildAttributeValue(context, rootelement, "desk", "cashjine"));  // 现金预付金额
                        brr.setCashPayFor(cashPayFor);  // 现金预付金额
                        String cus=BstClient.getChildAttributeValue(context, rootelement, "desk", "phone");
                        brr.setmCustomer(cus);
                    } catch (Exception e) {
                    }
                }
                // getElementsByTagName returns every row element under the root, at any depth, in
                // document order.
                NodeList deskNodeList = rootelement.getElementsByTagName("row");
                for (int i=0; i < deskNodeList.getLength(); ++i) {
                    Node cDeskRow = deskNodeList.item(i);
                    // Rows whose gds id is not a key of the repository's foodsById map are dropped
                    // and never reach the dish list.
                    if(((FoodRepository) context.foodRepo).foodsById.containsKey(BstClient.getAttributeValue(context, cDeskRow,"gds"))) {
                        FoodInfo gds = ((FoodRepository) context.foodRepo).findFoodById(BstClient.getAttributeValue(context, cDeskRow,"gds"));
                        DeskDishInfo dl = new DeskDishInfo(gds);
                        dl.getmDishInfoName();
                        dl.setmId(BstClient.getAttributeValue(context, cDeskRow,"id"));
                        dl.setmState(BstClient.toInt(BstClient.getAttributeValue(context, cDeskRow,"stat")));
                        dl.setmCount(BstClient.toFloat(BstClient.getAttributeValue(context, cDeskRow,"qty")));
                        dl.setmCount2(BstClient.toFloat(BstClient.getAttributeValue(context, cDeskRow,"qty2")));
                        dl.setmStartTime(BstClient.getAttributeValue(context, cDeskRow,"time"));
                        dl.setmPrice(BstClient.toFloat(BstClient.getAttributeValue(context, cDeskRow,"prc")));
                        dl.setmWaiterID(BstClient.getAttributeValue(context, cDeskRow,"usr"));
                        // The waiter is looked up by the usr id in the card data; when none is
                        // found the id itself becomes the displayed name.
                        ReservPerson p=DataStore.getInstance().getCardData().findWaiter(dl.getmWaiterID());
                        if (p==null){
                            dl.setmWaiterName(dl.getmWaiterID());
                        } else {
                            dl.setmWaiterName(p.name);
                        }
                        dl.setmUnit(BstClient.getAttributeValue(context, cDeskRow,"dw"));
                        dl.setmOperator(BstClient.getAttributeValue(context, cDeskRow,"cz"));
                        dl.setmFlavorIds(BstClient.getAttributeValue(context, cDeskRow,"kw"));
                        dl.setmServingMode(BstClient.toInt(BstClient.getAttributeValue(context, cDeskRow,"fs")));
                        // Set equal to 1 marks the row as a package; otherwise it is a package
                        // member dish when Exp is 1 or pare is non-empty. Example: Set 0, Exp 0,
                        // pare 12 gives isPackage false and isPackageDish true.
                        if (!BstClient.getAttributeValue(context, cDeskRow,"Set").equals("1")) {
                            try {
                                dl.setmIsPackage(false);
                                dl.setmIsPackageDish(false);
                                if (BstClient.getAttributeValue(context, cDeskRow,"Exp").equals("1")) {
                                    dl.setmIsPackageDish(true);
                                }
                                if (BstClient.getAttributeValue(context, cDeskRow,"pare").length() > 0) {
                                    dl.setmIsPackageDish(true);
                                }
                            } catch (Exception e) {
                            }
                        } else
                            dl.setmIsPackage(true);
                        try {
                            // Var equal to 1 marks a variable-quantity dish; any other value
                            // clears the flag.
                            if (BstClient.getAttributeValue(context, cDeskRow,"Var").equals("1")) {
                                dl.setmVarQty(true);
                            } else {
                                dl.setmVarQty(false);
                            }
                        } catch (Exception e) {}
                        // setting dish amount
                        try {
                            // Each optional group below has its own try, so a failure in one group
                            // neither stops the later groups nor drops the row.
                            dl.setMmAmt(BstClient.toFloat(BstClient.getAttributeValue(context, cDeskRow,"amt")));
                        } catch (Exception e) {}
                        // end
                        // rebate
                        try {
                            dl.setmRbtAmt(BstClient.toFloat(BstClient.getAttributeValue(context, cDeskRow,"rbtamt")));
                            dl.setmRbt(BstClient.toInt(BstClient.getAttributeValue(context, cDeskRow,"rbt")));
                        }
                        catch (Exception e)
                        {

                        }
                        // end of rebate

                        try {
                            dl.setOverQty(BstClient.toFloat(BstClient.getAttributeValue(context, cDeskRow,"overqty")));
                            dl.setOtherRequire(BstClient.getAttributeValue(context, cDeskRow,"wbz"));
                        }
                        catch (Exception e)
                        {

                        }

                        // 沽清
                        try {
                            // Sold-out suspension fields; as in the other groups, a failure
                            // part-way leaves the fields set before it in place.
                            dl.setSuspendQty(BstClient.toFloat(BstClient.getAttributeValue(context, cDeskRow, "qty_spd")));
                            dl.setOriginalQty(BstClient.toFloat(BstClient.getAttributeValue(context, cDeskRow, "qty_org")));
                            dl.setOrderQty(BstClient.toFloat(BstClient.getAttributeValue(context, cDeskRow, "qty_order")));
                            dl.setSuspendTime(BstClient.getAttributeValue(context, cDeskRow, "time_spd"));
                            dl.setSuspendMemo(BstClient.getAttributeValue(context, cDeskRow, "bz_spd"));
                        } catch (Exception e) {
                        }
                        // end 沽清
                        brr.getmDeskDishInfos().add(dl);
                    }
                }
                try {
                    // The count is the number of row elements, including rows skipped as unknown
                    // foods: with 5 rows of which 1 has an unknown gds, the list holds 4 dishes
                    // and the count is 5.
                    brr.setmDishCount(deskNodeList.getLength());
                }catch (Exception ex){}
                // 库存量数值
                try {
                    // The repository's stock list is cleared before refilling, so the entries that
                    // follow come only from this response.
                    rows = rootelement.getElementsByTagName("gds");
                    ((FoodRepository) context.foodRepo).prices.clear();  // 重置库存量数值列表
                    try {
                        // A bad entry, such as a qty that Float.parseFloat rejects, ends this
                        // loop; entries added before it are kept and the desk result is still
                        // delivered.
                        for (int bi=0; bi < rows.getLength(); bi++) {
                            Node brow=rows.item(bi);
                            // The stock name is the text of the gds element's first child, or null
                            // for an element with no children.
                            String brows = (brow.getFirstChild() != null) ? brow.getFirstChild().getNodeValue() : null;
                            String bmemo=BstClient.getAttributeValue(context, brow,"txt");
                            float bprice=Float.parseFloat(BstClient.getAttributeValue(context, brow,"qty"));
                            DishStock ds = new DishStock(brows, bmemo, bprice);
                            ds.unit=BstClient.getAttributeValue(context, brow,"unit");

                            ((FoodRepository) context.foodRepo).addPrice(ds);
                        }
                    } catch(Exception ex) {
                        ;
                    }
                    // The seat ID comes from the constructor, not from the XML.
                    brr.setmSeatID(seatId);
                    if(context.orderCallback!=null) {
                        context.orderCallback.onSuccess(brr);
                    }
                    // Returning here keeps the success path away from the onError call at the end.
                    return;
                } catch (Exception e) {
                    // An exception thrown by onSuccess itself is also caught here and then leads
                    // to onError.
                    error = e;
                }

            } catch (Exception e) {
                error = e;
            }
            // Reached only after a caught exception; error holds whichever exception came from the
            // outer parse or from the stock and delivery section.
            if(context.orderCallback!=null) {
                context.orderCallback.onError(error.getMessage());
            }
        }
    }
}
