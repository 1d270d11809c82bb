/*
 * Shows a member-center screen that looks up membership cards, card journals, coupons, member tags
 * and dish rankings from K3 Cloud and YaZuo REST services. onCreate picks a layout from
 * AppConfig.appType and builds the list views and adapters. It then creates the REST clients the
 * mode needs and starts the logins. Replies arrive in the callback and listener classes, which
 * receive this activity and call back into public methods such as showCardInfo, showMemberInfo,
 * showMemberTags, queryBillInfo and loadCardJournal. The right-hand list is shared: it switches
 * between the journal and coupon adapters depending on which data arrived last. In YAZUO mode,
 * cardInfo is also stored as DataStore's pendingOrder, so every later fill of it is visible there.
 */
package com.jaltavio.emenupad.custom;

import app.util.TextUtil;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.ButtonViewHolder;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.R;
import com.jaltavio.rest.kingdee.K3CloudCard;
import com.jaltavio.rest.kingdee.K3CloudJournal;
import com.jaltavio.rest.kingdee.K3CloudRestClient;
import com.jaltavio.rest.kingdee.K3CloudReturn;
import com.jaltavio.rest.kingdee.K3DiscInfo;
import com.jaltavio.rest.yazuo.MembershipCard;
import com.jaltavio.rest.yazuo.MembershipCoupon;
import com.jaltavio.rest.yazuo.MembershipInfo;
import com.jaltavio.rest.yazuo.Return;
import com.jaltavio.rest.yazuo.TransWater;
import com.jaltavio.rest.yazuo.WholeInfo;
import com.jaltavio.rest.yazuo.YaZuoRestClient;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.dish.AppConfig;
import app.handlers.BillQueryCallback;
import app.handlers.MembershipCallback2;
import app.handlers.MembershipCallback;
import app.handlers.MembershipClickListener;
import app.handlers.MembershipItemChildClickListener;
import app.sync.CardInfoHolder;
import retrofit2.Call;
import app.dish2.DataStore;
import app.util.ToastUtils;

/**
 * The public fields are read and written by the handler classes in app.handlers, so they make up
 * the state this screen shares with its callbacks.
 */
public class K3CloudMembershipActivity extends BaseActivity {
    /**
     * Besides showing progress, the bar's visibility is a busy flag: queryBillInfo does nothing
     * while it is visible.
     */
    public ProgressBar progressBar;
    /**
     * Only the non-YAZUO branch of onCreate creates this client, and loadCardJournal depends on
     * it.
     */
    public K3CloudRestClient.CloudInterface cloudClient;
    /**
     * This client is created only in YAZUO and SUSHI_TAIRYO modes, and queryBillInfo,
     * searchByPhone and login depend on it, so they need one of those modes.
     */
    public K3CloudRestClient.CloudInterface webApiClient;
    public final static int DEFAULT_VALUE = 0;
    public RecyclerView cardListView;
    public RecyclerView journalListView;
    public RecyclerView rightListView;
    public Button searchButton, startButton;
    public CardAdapter cardAdapter;
    public JournalAdapter journalAdapter, rightJournalAdapter;
    public ArrayList cards, journals;
    public NumberFragment numberFragment;
    /**
     * One holder is filled by onCreate, showCardInfo and showMemberInfo. In YAZUO mode the same
     * object is also referenced as DataStore's pendingOrder.
     */
    public CardInfoHolder cardInfo = new CardInfoHolder();

    public final YaZuoRestClient.YaZuoInterface yaZuoClient = YaZuoRestClient.getClient();
    public YaZuoCouponAdapter couponAdapter;
    public YaZuoJournalAdapter yaZuoJournalAdapter;
    public YaZuoChargeAdapter chargeAdapter;

    public final TreeMap<String, String> tagsByName = new TreeMap<>();
    /**
     * showMemberTags reads this list, and only entries whose F_PAE_Radio flag is set appear on
     * screen.
     */
    public final ArrayList<K3CloudReturn.MemberTag> tagList = new ArrayList<>();
    /**
     * showMemberTags prints profile under the first heading of the tag panel.
     */
    public String phoneNumber = "", profile = "";

    public final ArrayList<FoodInfo> rankingItems = new ArrayList<>();
    public RankingAdapter rankingAdapter;

    public K3CloudMembershipActivity() {
        new K3DiscInfo();
    }

    /**
     * Builds the tag panel text from a fixed heading, the activity's profile, a second heading and
     * the names of the selected tags, each name followed by a space. It is static and takes the
     * activity, so callback classes can call it with the activity they hold.
     */
    public static void showMemberTags(K3CloudMembershipActivity activity) {
        StringBuilder sbf = new StringBuilder("会员画像：\n");
        sbf.append(activity.profile);
        sbf.append("\n标签：\n");
        for (K3CloudReturn.MemberTag tag : activity.tagList) {
            if (tag.isF_PAE_Radio()) {
                sbf.append(tag.getFName());
                sbf.append(" ");
            }
        }
        // The builder already holds the heading, so this check passes and the panel is set even
        // when no tag is selected.
        if (sbf.length() > 0)
            ((TextView) activity.findViewById(R.id.member_tag_title)).setText(sbf.toString());
    }

    /**
     * Queries up to 100 POS bill rows, either by internal id or by bill number, and passes the
     * reply to MembershipCallback with code 1. billNo must not be null, because equals is called
     * on it.
     */
    public final void queryBillInfo(String billNo, long billId) {
        // Returns when neither key is given (id 0 and empty number) or when an earlier query still
        // shows the progress bar.
        if ((billId == 0 && billNo.equals("")) || progressBar.getVisibility() == View.VISIBLE) return;
        // The bar is shown before sending and is not hidden here, so further queries stay blocked
        // until the reply handling hides it.
        progressBar.setVisibility(View.VISIBLE);

        String filterString;
        // A positive id wins over the bill number. For example, id 42 gives the filter FID='42',
        // wrapped in escaped quotes so that it becomes a JSON string value. Otherwise the bill
        // number goes through filterValue first.
        if (billId > 0) filterString = "\"FID='" + billId + "'\"";
        else filterString = "\"FBILLID='" + filterValue(billNo) + "'\"";

        String content;
        // FieldKeys sets which columns come back and in what order, so reply parsing depends on
        // this list.
        content = "{\"FormId\":\"KCY_POSBILLINFO\",\"TopRowCount\":0,\"Limit\":100,\"StartRow\":0,\"FilterString\":" + filterString + ",\"OrderString\":\"FBillNo ASC\",\"FieldKeys\":\"FBillID,FBillNo,FFoodName,FQty,FFoodTotalAmt\"}";

        // The raw JSON goes through K3CloudRestClient.web_content before it is sent to the
        // ExecuteBillQuery endpoint.
        Call<K3CloudReturn> call = webApiClient.webApi_ExecuteBillQuery(K3CloudRestClient.web_content(content));
        call.enqueue(new MembershipCallback(this, 1));
    }

    /**
     * Fetches the journal of one card and hands the reply to JournalCallback.
     */
    public final void loadCardJournal(String cardNo) {
        // Returns without a request when the eatsun token is still empty (no successful login yet)
        // or when the card number is null or empty.
        if (K3CloudRestClient.userToken_eatsun.equals("") || cardNo == null || cardNo.equals("")) return;

        Call<K3CloudJournal> call;

        call = cloudClient.v1_cyapi_journal(K3CloudRestClient.getcardjournal(cardNo));

        call.enqueue(new JournalCallback(this));
    }

    /**
     * Looks up the tag and profile rows for one phone number, at most 10 rows. MembershipCallback2
     * handles the reply.
     */
    public final void searchByPhone(String phone) {
        String content;
        // The phone is passed through filterValue, because it sits inside a quoted filter literal
        // that is itself inside a JSON string.
        content = "{\"FormId\":\"PAE_HYBQHX\",\"TopRowCount\":0,\"Limit\":10,\"StartRow\":0,\"FilterString\":\"F_PAE_PhoneNo='" + filterValue(phone) + "'\",\"OrderString\":\"FBillNo ASC\",\"FieldKeys\":\"FID,FBillNo,F_PAE_HYHX,F_PAE_PhoneNo,F_PAE_Entity_FEntryID,F_PAE_HYBQ,F_PAE_HYBQ.FNumber,F_PAE_HYBQ.FName,F_PAE_Radio\"}";
        Call<K3CloudReturn> call = webApiClient.webApi_ExecuteBillQuery(K3CloudRestClient.web_content(content));
        call.enqueue(new MembershipCallback2(this));
    }

    private static String filterValue(String value) {
        // Quote doubling happens before the JSON escaping because the JSON layer is decoded first,
        // and the filter then sees the doubled quotes.
        String quoted = String.valueOf(value).replace("'", "''");
        StringBuilder sb = new StringBuilder(quoted.length());
        for (char c : quoted.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Logs into the K3 web API with fixed account values and leaves the reply to
     * BillQueryCallback. webApiClient must already exist; onCreate assigns it right before each
     * call.
     */
    public final void login() {
        Call<K3CloudReturn> call = webApiClient.webApi_Login(K3CloudRestClient.web_login("YOUR_ACCT_ID", "Administrator", "YOUR_PASSWORD"));

        call.enqueue(new BillQueryCallback(K3CloudMembershipActivity.this));
    }

    /**
     * Copies the card's id, number, type and guest name into cardInfo, then fills the card detail
     * views.
     */
    public final void showCardInfo(K3CloudCard.Card card) {
        // The card id is turned into text by string concatenation, because cardInfo stores it as a
        // string.
        cardInfo.cardId = card.getFGuestCardId() + "";
        cardInfo.cardNo = card.getFGuestCardNo();
        cardInfo.setCardType(card.getFCardTypeName());
        cardInfo.customerName = card.getFGuestName();
        ((TextView) findViewById(R.id.member_nameTv)).setText(card.getFGuestName());
        ((TextView) findViewById(R.id.member_cardtype)).setText(card.getFCardTypeName());
        ((TextView) findViewById(R.id.member_cardno)).setText(card.getFGuestCardNo());

        ((TextView) findViewById(R.id.textView_level)).setText(card.getFLevelName());

        ((TextView) findViewById(R.id.textView_balance)).setText(card.getFCurrentBalance() + "");
        ((TextView) findViewById(R.id.textView_point)).setText(card.getFUsableTotalScore() + "");

        // the end time comes as "/Date(millis+zone)/"
        String dateString = card.getFEndTime();
        // Only the +0800 and +0000 suffixes are removed. For example, /Date(1700000000000+0800)/
        // leaves 1700000000000. Any other suffix leaves text that Long.parseLong rejects with a
        // NumberFormatException.
        dateString = dateString.replace("/Date(", "").replace("+0800)/", "");
        dateString = dateString.replace("+0000)/", "");
        long lSysTime = Long.parseLong(dateString);
        Date sysDate = new Date(lSysTime);
        // The removed offset is not used: the millis are formatted in the device's default time
        // zone.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = dateFormatter.format(sysDate);
        ((TextView) findViewById(R.id.textView_enddate)).setText(dateStr);

        ((TextView) findViewById(R.id.textView_amt)).setText(card.getFCONSUMEAMOUNT() + "");
        ((TextView) findViewById(R.id.textView_count)).setText(card.getFAccumulativeConsumeNum() + "");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kotlin.collections.s_2.g(this);
        // The system keyboard stays hidden on entry, because phone input comes from the
        // NumberFragment pad or the search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        DishesApp.activityStack.add(this);

        // Which views exist depends on this layout choice, which is why later lookups of the right
        // list, ranking list, number pad container and member_new are null-checked.
        if (AppConfig.appType.equals("SUSHI_TAIRYO"))
            setContentView(R.layout.tairyo_activity_membership);
        else if (AppConfig.appType.equals("YAZUO"))
            setContentView(R.layout.activity_membership_yazuo);
        else setContentView(R.layout.activity_membership);

        Button button = (Button) findViewById(R.id.hyzx_return);
        button.setOnClickListener(new MembershipClickListener(this, 2));

        findViewById(R.id.member_logout).setOnClickListener(new MembershipClickListener(this, 3));

        searchButton = (Button) findViewById(R.id.memeber_search);
        startButton = (Button) findViewById(R.id.memeber_start);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        final TextView textTitle = (TextView) findViewById(R.id.member_cardlist_title);

        cardListView = (RecyclerView) findViewById(R.id.member_cardlist);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        cardListView.setLayoutManager(layoutManager);
        cardListView.setItemAnimator(new DefaultItemAnimator());

        // The card list's child-click handler below is the only place that switches the right list
        // to the K3 journal.
        cardAdapter = new CardAdapter(R.layout.membership_card_item, cards);
        cardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                K3CloudCard.Card card;

                // Only taps on the card-number cell react. The tap shows that card, requests its
                // journal and points the right list at journalAdapter.
                if (view.getId() == R.id.FaceDetectTv_card) {
                    card = (K3CloudCard.Card) adapter.getData().get(position);
                    showCardInfo(card);
                    loadCardJournal(card.getFGuestCardNo());

                    rightListView.setAdapter(journalAdapter);
                    // rightJournalAdapter is updated to track which adapter the right list shows
                    // now.
                    rightJournalAdapter = journalAdapter;
                }
            }
        });
        cardListView.setAdapter(cardAdapter);

        new YaZuoCardAdapter(R.layout.membership_card_item).setOnItemChildClickListener(new MembershipItemChildClickListener(this));

        journalListView = (RecyclerView) findViewById(R.id.member_journallist);
        layoutManager = new LinearLayoutManager(this);
        journalListView.setLayoutManager(layoutManager);
        journalListView.setItemAnimator(new DefaultItemAnimator());
        journalListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        journalAdapter = new JournalAdapter(R.layout.membership_journal_item, journals);
        couponAdapter = new YaZuoCouponAdapter(R.layout.membership_coupon_item);
        yaZuoJournalAdapter = new YaZuoJournalAdapter(R.layout.membership_journal_item);
        chargeAdapter = new YaZuoChargeAdapter(R.layout.membership_journal_item);

        // Both buttons start disabled, so a search cannot be started from the moment the screen
        // opens.
        searchButton.setEnabled(false);
        startButton.setEnabled(false);

        rightListView = (RecyclerView) findViewById(R.id.member_rightlist);
        if (rightListView != null) {
            layoutManager = new LinearLayoutManager(this);
            rightListView.setLayoutManager(layoutManager);
            rightListView.setItemAnimator(new DefaultItemAnimator());

            rightListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            // Before any card is picked, the right list gets its own JournalAdapter over the same
            // journals list. A card tap or the coupon data later replaces it.
            rightJournalAdapter = new JournalAdapter(R.layout.membership_journal_item, journals);

            rightListView.setAdapter(rightJournalAdapter);
        }

        RecyclerView rankingListView = (RecyclerView) findViewById(R.id.member_rankinglist);
        if (rankingListView != null) {
            // A grid with one vertical column lays the ranking out as a plain list.
            GridLayoutManager manager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);

            rankingListView.setLayoutManager(manager);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            rankingListView.addItemDecoration(dividerItemDecoration);
            rankingAdapter = new RankingAdapter(rankingItems, R.layout.dishranking_list_item);
            rankingListView.setAdapter(rankingAdapter);
        }

        if (AppConfig.appType.equals("YAZUO")) {
            // The YAZUO mode points the K3 client at the "k3cloud_web_address" setting before building the web API
            // client, so that client must be created after this assignment. It then logs into both
            // K3 and YaZuo.
            K3CloudRestClient.baseUrl = getSharedPreferences("yunPOS", Context.MODE_PRIVATE).getString("k3cloud_web_address", K3CloudRestClient.baseUrl);
            webApiClient = K3CloudRestClient.webApiClient(this);

            // The K3 login and the YaZuo OAuth login are sent without waiting for each other.
            // MembershipCallback with code 3 handles the YaZuo reply.
            login();
            Map<String, String> loginBody = YaZuoRestClient.map_login(AppConfig.yaZuoAccount, AppConfig.yaZuoPassword);
            Call<Return> call = yaZuoClient.login_oauth(loginBody);

            call.enqueue(new MembershipCallback(this, 3));

            findViewById(R.id.member_journalTv).setOnClickListener(new MembershipClickListener(this, 4));

            findViewById(R.id.textView_history_url).setOnClickListener(new MembershipClickListener(this, 5));

            findViewById(R.id.member_tag_change).setOnClickListener(new MembershipClickListener(this, 6));
            // The tag-change control gets a listener but starts hidden.
            findViewById(R.id.member_tag_change).setVisibility(View.GONE);

            final DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
            DeskDetailInfo deskDetailInfo = deskInfo.detail;
            // The phone prefill takes the desk's customer field if it is longer than 8 characters,
            // otherwise the desk's member phone if that is longer than 8, otherwise empty. A
            // 9-character value qualifies and an 8-character one does not.
            if (deskDetailInfo.getmCustomer() != null && deskDetailInfo.getmCustomer().length() > 8) {
                cardInfo.phone = deskDetailInfo.getmCustomer();
            } else if (deskInfo.memberPhone.length() > 8) {
                cardInfo.phone = deskInfo.memberPhone;
            } else cardInfo.phone = "";
            cardInfo.deskNo = deskInfo.id;
            // This stores the same cardInfo object, not a copy, so values set later by
            // showMemberInfo also reach the pending order.
            DataStore.getInstance().pendingOrder = cardInfo;
        } else {
            cloudClient = K3CloudRestClient.getClient();
            // An empty app id only produces a warning toast, and the login below is still sent.
            if (K3CloudRestClient.mAppId.equals(""))
                ToastUtils.error(this, "请先设置Cloud会员环境!").show();

            Call<K3CloudReturn> call = cloudClient.login_eatsun(K3CloudRestClient.loginBody());

            // MembershipCallback with code 4 handles the eatsun login reply, which loadCardJournal
            // needs before it will run.
            call.enqueue(new MembershipCallback(this, 4));

            // SUSHI_TAIRYO uses the eatsun client for cards and also needs the web API client, so
            // it creates it and logs in too.
            if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
                webApiClient = K3CloudRestClient.webApiClient(this);

                login();
            }
        }
        // The number pad is added only when the layout has a container for it. Otherwise the
        // search_text field supplies the phone.
        if (findViewById(R.id.container_number_pad) != null) {
            numberFragment = new NumberFragment();
            String str = "";
            Bundle args = new Bundle();
            args.putString("param_key", str);
            numberFragment.setArguments(args);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction tran = fm.beginTransaction();
            tran.add(R.id.container_number_pad, numberFragment, "number_pad");
            tran.commit();
            // FragmentTransaction.commit runs later on the main thread, so these fields are set
            // before the fragment's onCreateView copies them into its views.
            numberFragment.initialText = "";
            numberFragment.titleText = "输入手机号搜索";
        }

        searchButton.setOnClickListener(new MembershipClickListener(this, 7));
        startButton.setOnClickListener(new MembershipClickListener(K3CloudMembershipActivity.this, 0));

        TextView textNew = (TextView) findViewById(R.id.member_new);
        if (textNew != null)
            textNew.setOnClickListener(new MembershipClickListener(K3CloudMembershipActivity.this, 1));
    }

    /**
     * Applies YaZuo lookup results, where each of the three arguments may be null and null parts
     * are skipped. Member data also updates cardInfo.
     */
    public final void showMemberInfo(MembershipInfo.MemberExtend extInfo, WholeInfo wholeInfo, MembershipCard.Card card) {
        if (extInfo != null) {
            ((TextView) findViewById(R.id.textView_amt)).setText(extInfo.getTotalConsumeAmt() + "");
            ((TextView) findViewById(R.id.textView_count)).setText(extInfo.getTotalConsumeCount() + "");
        }
        if (wholeInfo != null) {
            if (wholeInfo.getMembership() != null) {
                // The phone comes from the number pad's initialText when the pad exists, otherwise
                // from the search_text field.
                String phone = numberFragment != null ? numberFragment.initialText : ((EditText) findViewById(R.id.search_text)).getText().toString();
                cardInfo.phone = phone;
                cardInfo.customerName = wholeInfo.getMembership().getName();

                ((TextView) findViewById(R.id.member_nameTv)).setText(wholeInfo.getMembership().getName());
                ((TextView) findViewById(R.id.textView_birthday)).setText(wholeInfo.getMembership().getBirthday());
                ((TextView) findViewById(R.id.textView_level)).setText(wholeInfo.getMembership().getMembershipLevelName());
            }
            if (wholeInfo.getCoupon() != null) {
                // Coupons take over the shared right list, replacing whatever journal adapter it
                // held.
                rightListView.setAdapter(couponAdapter);
                couponAdapter.setNewData(wholeInfo.getCoupon());
            }
        }
        if (card != null) {
            // A null or empty card type leaves the earlier type in cardInfo and on screen.
            if (card.getCardtype() != null && !card.getCardtype().equals("")) {
                cardInfo.setCardType(card.getCardtype());
                ((TextView) findViewById(R.id.member_cardtype)).setText(card.getCardtype());
            }
            cardInfo.cardNo = card.getCardNo();
            ((TextView) findViewById(R.id.member_cardno)).setText(card.getCardNo());

            ((TextView) findViewById(R.id.textView_balance)).setText(card.getStoreBalance() + "");
            ((TextView) findViewById(R.id.textView_point)).setText(card.getIntegralBalance() + "");
        }
    }

    /**
     * Rows show the guest name and card number. Only the number cell is registered for child
     * clicks, which the handler in onCreate receives.
     */
    public static class CardAdapter extends BaseQuickAdapter<K3CloudCard.Card, ButtonViewHolder> {

        public CardAdapter(int layoutResId, @Nullable List<K3CloudCard.Card> data) {
            super(layoutResId, data);
        }

        @Override
        public final void convert(ButtonViewHolder helper, K3CloudCard.Card bean) {
            helper.setText(R.id.FaceDetectTv_name, bean.getFGuestName());
            helper.setText(R.id.FaceDetectTv_card, bean.getFGuestCardNo()).addOnClickListener(R.id.FaceDetectTv_card);
        }
    }

    /**
     * Rows show the card type in the name cell and a masked card number. Both cells are registered
     * as child-click targets.
     */
    public class YaZuoCardAdapter extends BaseQuickAdapter<MembershipCard.Card, ButtonViewHolder> {

        public YaZuoCardAdapter(int layoutResId) {
            super(layoutResId, null);
        }

        @Override
        public final void convert(ButtonViewHolder helper, MembershipCard.Card bean) {
            helper.setText(R.id.FaceDetectTv_name, bean.getCardtype());
            String no = bean.getCardNo();
            // Numbers longer than 8 characters are masked to three asterisks plus the last 6
            // characters, so a 12-character number shows only its final 6. A number of 8 or fewer
            // characters shows in full.
            if (no.length() > 8)
                no = "***" + no.substring(no.length() - 6);
            helper.setText(R.id.FaceDetectTv_card, no);
            helper.addOnClickListener(R.id.FaceDetectTv_name).addOnClickListener(R.id.FaceDetectTv_card);
        }
    }

    /**
     * Rows show a journal entry's time, store, bill number and consumption amount.
     */
    public static class JournalAdapter extends BaseQuickAdapter<K3CloudJournal.Journal, ButtonViewHolder> {

        public JournalAdapter(int layoutResId, @Nullable List<K3CloudJournal.Journal> data) {
            super(layoutResId, data);
        }

        @Override
        public final void convert(ButtonViewHolder helper, K3CloudJournal.Journal bean) {
            String dateString = bean.getFDATE();
            // The time uses the same /Date(millis+offset)/ unwrapping as showCardInfo, with the
            // same NumberFormatException for other offsets. It is formatted with seconds in the
            // device's time zone.
            dateString = dateString.replace("/Date(", "").replace("+0800)/", "");
            dateString = dateString.replace("+0000)/", "");
            long lSysTime = Long.parseLong(dateString);
            Date sysDate = new Date(lSysTime);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateString = dateFormatter.format(sysDate);
            helper.setText(R.id.journal_timeTv, dateString);
            helper.setText(R.id.journal_storeTv, bean.getFORGNAME());
            helper.setText(R.id.journal_billnoTv, bean.getFBILLNO());
            helper.setText(R.id.journal_amtTv, bean.getFCONSUMEAMOUNT() + "");
        }
    }

    /**
     * Reuses the journal row layout: the time cell holds the end time, the store cell the coupon
     * name, and the bill-number cell the expiry date.
     */
    public static class YaZuoCouponAdapter extends BaseQuickAdapter<MembershipCoupon.Coupon, ButtonViewHolder> {

        public YaZuoCouponAdapter(int layoutResId) {
            super(layoutResId, null);
        }

        @Override
        public final void convert(ButtonViewHolder helper, MembershipCoupon.Coupon bean) {
            String dateString = bean.getEndTime();
            helper.setText(R.id.journal_timeTv, dateString);
            helper.setText(R.id.journal_storeTv, bean.getName());
            helper.setText(R.id.journal_billnoTv, bean.getExpiredDate());
            helper.setText(R.id.journal_amtTv, bean.getAmount() + "");
        }
    }

    public static class YaZuoJournalAdapter extends BaseQuickAdapter<TransWater.Trans, ButtonViewHolder> {

        public YaZuoJournalAdapter(int layoutResId) {
            super(layoutResId, null);
        }

        @Override
        public final void convert(ButtonViewHolder helper, TransWater.Trans bean) {
            String dateString = bean.getTransDate();
            // The person count is appended to the date in the time cell.
            helper.setText(R.id.journal_timeTv, dateString + "   人数:" + bean.getPersonNum());
            helper.setText(R.id.journal_storeTv, bean.getMerchantName());

            helper.setText(R.id.journal_billTv, "客单：");
            // Per-person average. A person count of 0 shows "-" instead of an average.
            helper.setText(R.id.journal_billnoTv, bean.getPersonNum() == 0 ? "-" : Math.round(bean.getTransAmount() / bean.getPersonNum()) + " /人");

            helper.setText(R.id.journal_amtTv, bean.getTransAmount() + "");
        }
    }

    /**
     * Reuses the journal row layout to list top-up transactions, relabeling the bill and amount
     * captions.
     */
    public static class YaZuoChargeAdapter extends BaseQuickAdapter<TransWater.Trans, ButtonViewHolder> {

        public YaZuoChargeAdapter(int layoutResId) {
            super(layoutResId, null);
        }

        @Override
        public final void convert(ButtonViewHolder helper, TransWater.Trans bean) {
            String dateString = bean.getTransDate();
            helper.setText(R.id.journal_timeTv, dateString);
            helper.setText(R.id.journal_storeTv, bean.getTransMerchantName());

            helper.setText(R.id.journal_billTv, "类型: ");
            // Transaction code 2001 gets the first label, and every other code gets the second.
            if (bean.getTransCode().equals("2001"))
                helper.setText(R.id.journal_billnoTv, "储值充值");
            else helper.setText(R.id.journal_billnoTv, "其他充值");
            helper.setText(R.id.journal_amtTitleTv, "金额: ");
            helper.setText(R.id.journal_amtTv, bean.getAmount() + "");
        }
    }

    public static class RankingAdapter extends BaseQuickAdapter<FoodInfo, ButtonViewHolder> {

        public RankingAdapter(ArrayList<FoodInfo> data, int layoutId) {
            super(layoutId, data);
        }

        @Override
        public final void convert(ButtonViewHolder holder, FoodInfo dc) {
            // The rank number is the 1-based layout position, so the first row shows 1.
            int position = holder.getLayoutPosition();
            holder.setText(R.id.item_index, String.valueOf(position + 1));

            holder.setText(R.id.item_name, dc.getName());
            holder.setText(R.id.item_count, dc.getSize());
            holder.setText(R.id.item_amount, TextUtil.plainNumber(dc.getPrice()));
        }
    }

    /**
     * Shows one tag's name in textItem. It passes 0 as the layout resource to the base adapter.
     */
    public static class TagAdapter extends BaseQuickAdapter<K3CloudReturn.MemberTag, ButtonViewHolder> {
        @Override
        public final void convert(ButtonViewHolder helper, K3CloudReturn.MemberTag bean) {
            helper.setText(R.id.textItem, bean.getFName());
        }

        protected TagAdapter() {
            super(0);
        }
    }
}
