package com.tencent.qqlive.jni;

import android.os.AsyncTask;
import android.util.Log;

public class ServerTimeTask extends AsyncTask
{
    final VerifyTSTest test;
    public ServerTimeTask(VerifyTSTest paramVerifyTSTest)
    {
        this.test = paramVerifyTSTest;
    }
    @Override
    protected Object doInBackground(Object[] paramArrayOfParams) {
        String xmlStr = fetchXml((String[]) paramArrayOfParams);
        return xmlStr;
    }
    @Override
    protected void onPostExecute(Object paramObject) {
        applyResult((String) paramObject);
    }
    //获取系统时间
    protected String fetchXml(String... params)
    {
        String url = params[0];
        String xmlStr = test.fetchXml(url);
        Log.d("verify", "the xmlStr  =" + xmlStr);
        return xmlStr;
    }
    protected void applyResult(String result)
    {
        if (result != null)
        {
            this.test.responseReady = true;
            this.test.serverTime = this.test.parseServerTime(result);

        }
        super.onPostExecute(result);
    }
}
// end of class ServerTimeTask
