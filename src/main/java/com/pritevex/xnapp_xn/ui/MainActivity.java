/*
 * Hosts four tab fragments in one container and switches between them when a bottom radio group
 * changes selection. onCreate sets up the listener and builds the fragments, showing the home tab
 * first. Each later switch hides the previous fragment and adds the new one once, then only shows
 * it again. The back key exits the process when pressed twice within two seconds.
 */
package com.pritevex.xnapp_xn.ui;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pritevex.app.activity_xn.FavorableFragmentXN;
import com.pritevex.app.activity_xn.pptxn.PPTHomeFragmentXN;
import com.pritevex.app.activity_xn.pptxn.SortFragmentXN;
import com.pritevex.app.fragment_xn.MineFragmentXN;
import com.pritevex.app.view_xn.AppSigningXN;

import ppt.wps.ptt.R;

public class MainActivity extends FragmentActivity  implements RadioGroup.OnCheckedChangeListener{
    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    public static MainActivity currentMain;

    /**
     * Maps radio button ids to their fragment instances, which initFragment fills once.
     */
    private SparseArray<Fragment> fragments=new SparseArray<Fragment>();
    /**
     * Id of the tab now visible; changeFragment compares against it to ignore reselecting the same
     * tab.
     */
    private int lastNavId;
    private int currentIndex=0;
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast rather than exiting.
     */
    private long firstTime=0;
    RadioGroup bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.e("sha1:", AppSigningXN.getSha1(this));
        Log.e("sha1_md5:", AppSigningXN.getMD5(this));
        Log.e("sha1_info:", AppSigningXN.getSHA256(this));
        bottomNavigation=findViewById(R.id.bottom_navigation);
        // The listener is registered before initUi runs, so tab changes go through
        // onCheckedChanged and setTabUI.
        bottomNavigation.setOnCheckedChangeListener(this);
        currentMain=this;
        initUi();
    }

    public void initUi(){
        initFragment();
    }



    private void initFragment() {
        fragments.put(R.id.rd_home,new PPTHomeFragmentXN ());
        fragments.put(R.id.rd_video,new SortFragmentXN ());
        fragments.put(R.id.rd_message,new FavorableFragmentXN ());
        fragments.put(R.id.rd_my,new MineFragmentXN ());

        //初始选中的fragment
        lastNavId=R.id.rd_home;
        Fragment fragment=fragments.get(R.id.rd_home);
        if (!fragment.isAdded()){
            // replace clears whatever the container held before placing the home fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container,
                    fragment).show(fragment).commit();
        }

    }

    private void changeFragment(int navId){
        if (lastNavId!=navId){
            changeFragment(lastNavId,navId);
            lastNavId=navId;
        }
    }

    private void changeFragment(int oldId,int newId){
        FragmentTransaction ft;
        ft=getSupportFragmentManager().beginTransaction();
        // Hiding the old fragment first keeps only one tab visible at a time.
        ft.hide(fragments.get(oldId));
        // A fragment is added only on its first visit; later visits just show it, so its state is
        // kept.
        if (!fragments.get(newId).isAdded()){
            ft.add(R.id.main_container,fragments.get(newId));
        }
        // Commits even if the activity state was already saved; the change may then be lost on
        // restore.
        ft.show(fragments.get(newId)).commitAllowingStateLoss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps ids to indexes in the order home 0, video 1, message 2, my 3, store 4; message and
        // video are listed out of order.
        switch (checkedId){
            case R.id.rd_home:
                setTabUI (0);
                break;
            case R.id.rd_message:
                setTabUI (2);

                break;
            case R.id.rd_video:
                setTabUI (1);

                break;
            case R.id.rd_my:
                setTabUI (3);

                break;
            case R.id.rd_store:
                setTabUI (4);

                break;
        }
    }

    public void setTabUI(int index) {
        // The index is recorded even when the tab does not change.
        currentIndex=index;
        switch (index){
            case 0:
                changeFragment(R.id.rd_home);
                break;
            case 1:
                changeFragment(R.id.rd_video);
                break;
            case 2:
                changeFragment(R.id.rd_message);
                break;
            case 3:
                changeFragment(R.id.rd_my);
                break;
            case 4:
                changeFragment(R.id.rd_store);
                break;
        }
    }

    public int getCurrent() {
        return currentIndex;
    }

    @Override
    protected void onResume() {
    	
        super.onResume();
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 两次退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long secondTime=System.currentTimeMillis();
        if (keyCode==KeyEvent.KEYCODE_BACK){
            // Example: a press at 10000 ms sets firstTime. A press at 11500 ms (difference 1500)
            // exits, while one at 12500 ms (difference 2500) shows the toast again and restarts
            // the window.
            if (secondTime-firstTime<2000){
                System.exit(0);
            }else{
                Toast.makeText(this,"再按一次退出程序",Toast.LENGTH_SHORT).show();
                firstTime=System.currentTimeMillis();
            }
            // Consumes the back key, so the default back handling does not start for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
