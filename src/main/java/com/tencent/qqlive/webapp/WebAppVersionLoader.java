/*
 * Collects webapp versions in the background and asks the webapp model to upgrade them.
 * doInBackground prepares each entry of the "webapp" assets folder with WebAppUtils.prepareWebApp
 * and hands a list to onPostExecute. On the main thread, onPostExecute merges that list with
 * WebAppUtils.listInstalledVersions and passes the combined list to requestUpgrade.
 */
package com.tencent.qqlive.webapp;

import android.os.AsyncTask;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.protocol.jce.WebAppH5Version;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * WebApp版本加载器
 */
public class WebAppVersionLoader extends AsyncTask<Void, Void, ArrayList<WebAppH5Version>> {


    protected ArrayList<WebAppH5Version> loadAssetVersions(Void... params){

        ArrayList<WebAppH5Version> resumeList = new ArrayList<WebAppH5Version>();

        //load assets bundle
        try {

            // A failure to list the assets is logged and an empty list is returned; this loop adds
            // nothing to the returned list.
            String []listOfArchive = QQLiveApplication.getAppContext().getAssets().list("webapp");
            if ((listOfArchive != null) && (listOfArchive.length>0)){

                for (String pkgName:listOfArchive){

                    WebAppUtils.prepareWebApp(pkgName);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return resumeList;
    }

    @Override
    protected ArrayList<WebAppH5Version> doInBackground(Void... params) {

        return  loadAssetVersions(params);
    }


    protected void publishVersions(ArrayList<WebAppH5Version> assetsList){

        super.onPostExecute(assetsList);

        //准备数据
        ArrayList<WebAppH5Version> verList = new ArrayList<WebAppH5Version>();

        //添加本地导入
        if (!CommonUtils.isEmpty(assetsList)) {
            verList.addAll(assetsList);
        }

        //正常流程读取
        ArrayList<WebAppH5Version> installedVers = WebAppUtils.listInstalledVersions();
        if (!CommonUtils.isEmpty(installedVers)){
            verList.addAll(installedVers);
        }

        //发送通知
        if (!CommonUtils.isEmpty(verList)) {

            // The model key joins the packageId and version of each non-null entry, so versions
            // a/1 and b/2 give "a:1:b:2:auto". If every entry is null, the key stays empty and no
            // upgrade is requested.
            String subName = "";
            for (WebAppH5Version wv:verList){
                if (null != wv){
                    subName = subName+ wv.packageId + ":"+wv.version +":";
                }
            }
            if (!CommonUtils.isEmpty(subName)) {
                ModelCacheFactory.getWebAppModel(subName+ "auto").requestUpgrade(verList);
            }
        }
    }

    @Override
    protected void onPostExecute(ArrayList<WebAppH5Version> assetsList) {
        publishVersions(assetsList);
    }

}
