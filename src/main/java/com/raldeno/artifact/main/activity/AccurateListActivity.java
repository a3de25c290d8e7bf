/*
 * Shows one page of phone numbers that the server returns for the province and phone passed in the
 * intent, and lets the user step through pages, import the shown page into the contacts, or clear
 * the contacts. onCreate binds views, then initInstance reads the extras, attaches listBean to
 * mailAdapter and requests page 0, and initListener wires the buttons. Each reply refreshes
 * pageAll and refills listBean in place, so the adapter keeps the same list reference. Importing
 * and clearing run on worker threads behind the waiting dialog.
 */
package com.raldeno.artifact.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.raldeno.artifact.R;
import com.raldeno.artifact.base.BaseActivity;
import com.raldeno.artifact.bean.MallPhoneBean;
import com.raldeno.artifact.bean.SysPhone;
import com.raldeno.artifact.main.adapter.ListMailAdapter;
import com.raldeno.artifact.network.HttpCallBack;
import com.raldeno.artifact.network.HttpTask;
import com.raldeno.artifact.network.ServerUrlEnum;
import com.raldeno.artifact.network.WaitingDialogControll;
import com.raldeno.artifact.utility.JsonUtility;
import com.raldeno.artifact.utility.MailUtility;
import com.raldeno.artifact.utility.ToastUtility;
import com.raldeno.artifact.utility.Utility;
import com.raldeno.artifact.view.SMAleartDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 精准客户列表页
 */
public class AccurateListActivity extends BaseActivity {

    /**
     * Intent extra key for the province id, sent to the server as "proviceId".
     */
    public static String PROVINCE_GET = "provinceGet";

    /**
     * Intent extra key for the phone filter, sent to the server as "phone".
     */
    public static String PHONE_GET = "phoneGEt";

    private ListView lvAccurate;

    private Button btnInsert;

    private Button btnDelete;

    private Button btnChange;

    /**
     * Backing list for mailAdapter; it is cleared and refilled rather than replaced, so the
     * adapter never needs a new reference.
     */
    private ArrayList<SysPhone> listBean;

    private ListMailAdapter mailAdapter;

    private String provinceGet;

    private String phoneGet;

    /**
     * The last page, set from each response as (totalCount - 1) / pageSize, e.g. 45 or 50 with 10 gives 4.
     */
    private int pageAll;

    /**
     * Zero-based page index sent with each request; it starts at 0 and wraps back to 0 after
     * pageAll.
     */
    private int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accurate_list);
        initView();
        initInstance();
        initListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        lvAccurate = (ListView) findViewById(R.id.lvAccurate);
        btnInsert = (Button) findViewById(R.id.btnInsert);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnChange = getTitleOterButton("换一组");
        setTitleText("精准客户");
    }

    /**
     * 初始化数据
     */
    private void initInstance() {
        // Both extras are read before getHttpList, which sends them unchanged in every request.
        provinceGet = getIntent().getStringExtra(PROVINCE_GET);

        phoneGet = getIntent().getStringExtra(PHONE_GET);

        page = 0;

        listBean = new ArrayList<SysPhone>();

        // The adapter keeps listBean itself, so notifyDataSetChanged after refilling is enough to
        // redraw.
        mailAdapter = new ListMailAdapter(context, listBean);

        lvAccurate.setAdapter(mailAdapter);

        // First request for page 0, made after the adapter is attached so the reply has a list
        // view to update.
        getHttpList();
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the pages: with pageAll 4 the clicks load 1, 2, 3, 4 and then 0 again;
                // before any reply pageAll is 0, so a click reloads page 0.
                if (page < pageAll) {
                    page++;
                } else {
                    page = 0;
                }
                getHttpList();
            }
        });

        btnInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInsertDialog();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    /**
     * 显示等待框并将当前列表导入通讯录
     */
    private void showInsertDialog() {
        // With nothing loaded, only a toast is shown and no thread is started.
        if (listBean.size() > 0) {
            WaitingDialogControll.showWaitingDialog(activity);
        } else {
            ToastUtility.showToast(context, "没有可插入的数据");
            return;
        }
        // A page reply refills listBean on the main thread, so the thread imports a copy of the page.
        final ArrayList<SysPhone> listNow = new ArrayList<SysPhone>(listBean);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<MailUtility.PhoneBean> listPhone = new ArrayList<MailUtility.PhoneBean>();
                    for (int i = 0; i < listNow.size(); i++) {
                        MailUtility.PhoneBean phoneBean = new MailUtility.PhoneBean();
                        phoneBean.setPhone(listNow.get(i).getPhone());
                        // The number is also used as the contact name, so each imported contact
                        // shows its phone number.
                        phoneBean.setName(listNow.get(i).getPhone());
                        listPhone.add(phoneBean);
                    }
                    MailUtility.insertMailList(context, listPhone);
                    WaitingDialogControll.dismissWaitingDialog();
                } catch (Exception e) {
                    WaitingDialogControll.dismissWaitingDialog();
                    // The toast is shown from the main thread, whose looper runs.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtility.showToast(getApplicationContext(), "导入失败！请检查您的通讯录权限是否开启以及手机内存是否足够。");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 显示确认框，确认后清空通讯录
     */
    private void showDeleteDialog() {
        // The left button runs the deletion and the right one only closes the dialog.
        SMAleartDialog.showSMAleartDialog(activity, "删除通讯录",
                "    此操作会清空您通讯录中的所有数据，您确实要执行此操作吗？", "确定", "取消", new SMAleartDialog.SMAleartDialogClick() {

                    @Override
                    public void rightClick() {

                    }

                    @Override
                    public void leftClick() {
                        WaitingDialogControll.showWaitingDialog(activity);
                        // Clearing the contacts runs off the main thread; the waiting dialog is
                        // dismissed once deleteMail returns.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MailUtility.deleteMail(context);

                                WaitingDialogControll.dismissWaitingDialog();
                            }
                        }).start();
                    }
                });
    }

    /**
     * 列表获取
     */
    private void getHttpList() {
        // A new task and parameter map are created for each request and stored in the shared
        // base-class fields.
        httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        map.put("clientId", Utility.getUUID(context));
        map.put("proviceId", provinceGet);
        map.put("phone", phoneGet);
        map.put("page", page);
        httpTask.excutePosetRequest(ServerUrlEnum.DATA_LISTACCURATEPHONE, map, true, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                MallPhoneBean resultBean = JsonUtility.fromBean(result, "info", MallPhoneBean.class);
                if (resultBean != null) {
                    // With a totalCount of 0, integer division gives (0 - 1) / 10 = 0, so pageAll
                    // stays 0.
                    pageAll = (resultBean.getTotalCount() - 1) / resultBean.getPageSize();
                    // An empty or missing list leaves the previous page on screen, although
                    // pageAll is still updated.
                    if (resultBean.getListItems() != null && resultBean.getListItems().size() > 0) {
                        listBean.clear();
                        listBean.addAll(resultBean.getListItems());
                        mailAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void callAll() {

            }
        });
    }
}
