/*
 * Integration test of DeskServiceClient against a FbsmartServer on the local host. connect saves
 * the app's DataStore and DeskServiceClient singletons, nulls them so getInstance builds new ones
 * for this test, and points the new client at the server's port. disconnect stops the server and
 * puts the app's singletons back. The single test must run in order: login, load foods into the
 * menu, register the desks in the cache, open A01, send a raw adddish, read the detail back, move
 * to A02, clear it, and finally send an unknown command.
 */
package desk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import app.dish2.DataStore;
import app.dish2.FoodRepository;
import app.dish2.MenuCache;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.ReservPerson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.jaltavio.emenupad.AppRunner;

import stubs.fbsmart.FbsmartServer;

/** DeskServiceClient against the fbsmart stand-in: login, open a desk, add dishes, read them back, move and clear. */
@RunWith(AppRunner.class)
public class DeskServiceClientTest {
    private FbsmartServer server;
    private DeskServiceClient client;
    // the app's singletons, given back after the test: the app's loaders (DishDataLoader) keep the store they began with
    private DataStore appStore;
    private DeskServiceClient appClient;

    @Before
    public void connect() throws Exception {
        server = new FbsmartServer();
        int port = server.start(0);
        appStore = DataStore.instance;
        appClient = DeskServiceClient.instance;
        // With both fields null, the getInstance calls below build fresh objects tied to this
        // server instead of reusing the app's.
        DataStore.instance = null;
        DeskServiceClient.instance = null;
        client = DeskServiceClient.getInstance();
        client.init("SN-TEST", "127.0.0.1:" + port, "1.0");
    }

    @After
    public void disconnect() throws Exception {
        server.stop();
        DataStore.instance = appStore;
        DeskServiceClient.instance = appClient;
    }

    @Test
    public void loginOpenAddDishAndReadDeskDetail() throws Exception {
        // login reports the server's refusal (code 2, wrong password) by its message
        try {
            client.login("001", "wrong");
            fail("a wrong password must come back as an error");
        } catch (ServerMsgException expected) {
            assertEquals("登录失败，密码错误!", expected.getMessage());
        }
        assertTrue(client.login("001", "123"));
        // The test sets currentUser itself before any desk call.
        DataStore.getInstance().currentUser = new ReservPerson("001", "张三", "1");

        FoodRepository menu = (FoodRepository) DataStore.getInstance().getMenu();
        // Every food that queryFoods returns is put into the menu's foodsById by its id. The
        // server is expected to serve five.
        for (FoodInfo food : client.queryFoods("")) {
            menu.foodsById.put(food.getId(), food);
        }
        assertEquals(5, menu.foodsById.size());

        MenuCache cache = DataStore.getInstance().getCache();
        // Both desks are put into the cache under their ids before any desk call.
        DeskInfo a01 = new DeskInfo(4, "A01", "A01", "01", "");
        DeskInfo a02 = new DeskInfo(4, "A02", "A02", "01", "");
        cache.desks.put("A01", a01);
        cache.desks.put("A02", a02);
        client.openDesk("", a01);

        // the adddish request as OrderRequestHandler writes it
        String rows = "<row uid='1' gds='D001' qty='2' mamt='0' tasteid='K2' taste='加辣' chucfs='0' price='32' danw='例' addamt='2' addon='0' />"
                + "<row uid='2' gds='D002' qty='1' mamt='0' tasteid='' taste='' chucfs='0' price='-1' danw='大份' addamt='0' addon='0' />";
        // Sent by hand with userId, device, the next sequence number, desk A01, 3 persons and
        // waiter 001. The rows order two D001 with the 加辣 taste and one D002 at price -1.
        client.send(String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='adddish' seq='%d' dnt=\"1\">"
                + "<data><deskid>%s</deskid><rens>%d</rens><waiterid>%s</waiterid><consumeid>%s</consumeid><detail>%s</detail>"
                + "<seat></seat><staff></staff><customer></customer><pretime></pretime><preaddr></preaddr><cardid></cardid>"
                + "<carduid></carduid><kouw></kouw><preid></preid></data></fbsmart>",
                client.userId, client.device, client.nextSequence(), "A01", 3, "001", "", rows));

        DeskDetailInfo detail = client.queryDeskDetail(a01);
        assertEquals(2, detail.getmDeskDishInfos().size());
        DeskDishInfo chicken = detail.getmDeskDishInfos().get(0);
        assertEquals("D001", chicken.getmDishInfoId());
        assertEquals(2f, chicken.getmCount(), 0f);
        assertEquals(32f, chicken.getmPrice(), 0f);
        DeskDishInfo tofu = detail.getmDeskDishInfos().get(1);
        assertEquals(1f, tofu.getmCount(), 0f);
        // D002 was sent with price -1 and comes back at 28.
        assertEquals(28f, tofu.getmPrice(), 0f);
        // The opened desk must have been given a consume id.
        assertFalse(detail.getmConsumeId().equals(""));

        a01.detail = detail;
        // After the move and a state sync, A01 reads state 1, A02 reads state 7, and A02's detail
        // holds both dishes.
        client.changeDesk(a01, a02);
        client.syncDeskState();
        assertEquals("1", a01.detail.getmDeskState());
        assertEquals("7", a02.detail.getmDeskState());
        assertEquals(2, client.queryDeskDetail(a02).getmDeskDishInfos().size());

        // clearDesk takes the detail rather than the desk, so the detail's id is set to A02 first.
        a02.detail.setId("A02");
        client.clearDesk(a02.detail);
        client.syncDeskState();
        assertEquals("1", a02.detail.getmDeskState());

        try {
            // An unknown command comes back as a ServerMsgException whose message names the
            // command.
            client.send("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='x' dev='pda' cmd='nosuch' seq='1'><data/></fbsmart>");
            fail("an unknown command must come back as an error");
        } catch (ServerMsgException expected) {
            assertTrue(expected.getMessage().contains("nosuch"));
        }
    }
}
