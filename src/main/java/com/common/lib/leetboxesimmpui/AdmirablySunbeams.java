/*
 * Five-cell grid screen whose confirm button branches on the tapped cell and on fields read from
 * the shared LockMessage config. For cells 3 and 4, it either starts PredictingHateful (openMode
 * 1) or opens the configured url and stays open. After a restart it copies copyTextAlt instead.
 * For cells 0 to 2, the first confirm swaps the background to imageUrl and hides the grid, and the
 * second confirm copies copyText and closes. isGotoMarket tracks which of these two steps is
 * current, and onRestart also sets it. Close and back work only when closeButton is 0.
 */
package com.common.lib.leetboxesimmpui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.lib.R;
import com.common.lib.adapter.ImageListAdapter;
import com.common.lib.arreststakemmpbase.BaseActivity;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.util.BrowserUtil;
import com.common.lib.util.ImageLoader;
import com.common.lib.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class AdmirablySunbeams extends BaseActivity {

    private GridView gridView;
    private ImageView closeImage;
    private ImageView bottomImage;
    private ImageView backgroundImage;
    private List<String> labels = new ArrayList<>();
    private ImageListAdapter adapter;
    private int selectedPosition = -1;
    /**
     * Config values are copied from LockMessage when the activity object is built, so changes made
     * to the config later are not seen by this instance.
     */
    private int closeButton = LockMessage.getInstance().getAndroidCommentBean().getData().getCloseButton();
    private String backgroundUrl =  LockMessage.getInstance().getAndroidCommentBean().getData().getBackgroundUrl();
    private String imageUrl = LockMessage.getInstance().getAndroidCommentBean().getData().getImageUrl();
    private String openUrl;
    private String copyText = LockMessage.getInstance().getAndroidCommentBean().getData().getCopyText();
    private String copyTextAlt = LockMessage.getInstance().getAndroidCommentBean().getData().getCopyTextAlt();
    private Context context = this;
    private int openMode = LockMessage.getInstance().getAndroidCommentBean().getData().getOpenMode();
    /**
     * Holds 0 until the first confirm on cells 0 to 2, or a restart, moves the screen to the image
     * step. From then on it holds 1 and sends confirm to the copy branches.
     */
    private int isGotoMarket= 0;

    public AdmirablySunbeams() {
        LockMessage.getInstance().getAndroidCommentBean().getData().getJumpUrl();
    }

    @Override
    protected void loadViewLayout() {
        setContentView( "lifelinesstaid");

    }

    /**
     * Starts this screen for a result with request code 1002 and leaves the caller running. A null
     * caller does nothing.
     */
    public static void launch(Activity context){
        if (context != null){
            Intent it = new Intent( context, AdmirablySunbeams.class );
            it.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            context.startActivityForResult( it, 1002 );
            return;
        }
    }

    @Override
    protected void findViewById() {
        // Five placeholder labels, "0" to "4", give the grid five cells.
        for (int i=0;i<5;i++){
            labels.add(""+i);
        }

        adapter = new ImageListAdapter(context,labels);
        gridView = (GridView)findViewById("comment_gridview");
        gridView.setAdapter(adapter);
        closeImage = (ImageView)findViewById("common_close_imageview");
        bottomImage = (ImageView)findViewById("comment_bottom_imageview");
        backgroundImage = (ImageView)findViewById( "comment_background" );
        ImageLoader.load( (Activity) context,backgroundUrl,backgroundImage);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tells the adapter which position was tapped and redraws the grid.
                // selectedPosition keeps the choice for the confirm button.
                adapter.shownCount = position;
                adapter.notifyDataSetChanged();
                selectedPosition = position;
                Log.e("GameCommentActivity","onItemClick:position --- > " + position);
            }
        });
     }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        bottomImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {
    }

    @Override
    public void onClick(View v) {
       if(v.getId() == ResourceUtil.getViewId( context,"comment_bottom_imageview")){
           // Positions 3 and 4. For example, tapping cell 4 with openMode 2 and isGotoMarket 0
           // opens openUrl and keeps the screen open.
           if (selectedPosition > 2){
               if (1 == openMode){
                   PredictingHateful.start( (Activity)context );
                   finish();
               } else{
                   if(isGotoMarket == 0){
                       // The url is read again from config at tap time, not at construction. An
                       // empty url makes the tap do nothing.
                       openUrl =  LockMessage.getInstance().getAndroidCommentBean().getData().getOpenUrl();
                       Log.e("GameCommentActivity", "onClick: openurl" + openUrl );
                       if (!TextUtils.isEmpty( openUrl )) {
                       BrowserUtil.openUrl((Activity) context, openUrl);
                       }
                   }else{
                     copyToClipboard( copyTextAlt);
                     Toast.makeText(context, ResourceUtil.getStringId( context,"Copy_success"), Toast.LENGTH_SHORT).show();
                     finish();
                   }
               }
           }else {
               // Reached only when selectedPosition is at most 2, so this stops the initial -1
               // case, before any cell has been tapped.
               if(selectedPosition < 0 || selectedPosition > 2){
                        Toast.makeText( context,R.string.Please_Rate_Us,Toast.LENGTH_SHORT).show();
                   return;
               }

               // First tap: show imageUrl and hide the grid, but stay open. A later tap takes the
               // else branch, copies copyText and closes.
               if(isGotoMarket == 0){
                   ImageLoader.load( (Activity)context,imageUrl,backgroundImage );
                   gridView.setVisibility(View.GONE);
                   isGotoMarket = 1;
               }else {
                   copyToClipboard( copyText );
                   Toast.makeText(context, R.string.Copy_success, Toast.LENGTH_SHORT).show();
                   finish();
               }

           }
       }
        else if(v.getId() == ResourceUtil.getViewId( context,"common_close_imageview")){
           // When closeButton is not 0, tapping close is ignored.
           if(closeButton == 0){
               finish();
           }
       }
    }


    /**
     * When the screen returns after being stopped, it moves to the image step: grid hidden,
     * imageUrl shown, flag set to 1. The next confirm then copies text instead of opening the url
     * again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("GameCommentActivity", "onRestart called.");
        if (backgroundImage != null) {
            gridView.setVisibility(View.GONE);
            ImageLoader.load( (Activity)context,imageUrl,backgroundImage );
            isGotoMarket = 1;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is always consumed, and it closes the screen only when closeButton
        // is 0. Repeated key events go to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            if(closeButton == 0){
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

   //复制到剪贴板
    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        // Puts the text on the clipboard as a plain-text clip, replacing whatever was there.
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
    }
}
