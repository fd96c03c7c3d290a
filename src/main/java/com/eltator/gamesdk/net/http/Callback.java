/*
 * Turns a raw response string into a typed result object and routes it to one of two abstract
 * handlers. A subclass supplies the target type through the constructor and implements onNext and
 * onError, and RequestCall calls onAfter on the main thread once a request finishes.
 */
package com.eltator.gamesdk.net.http;

import android.util.Log;

import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.utilss.json.JsonUtility;
import com.eltator.gamesdk.net.utilss.reflection.ReflectionUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;

import java.lang.reflect.Type;

/**
 * 这里主要是抽象了，对于bean的reflect功能
 * 以及对于progress提供了统一调用接口
 */
public abstract class Callback<T extends BaseData> {
    private Type mType;

    public Callback(Type mType) {
        this.mType = mType;
    }

    public Type getmType() {
        return mType;
    }

    protected abstract void onNext(T base);

    protected abstract void onError(int errorCode, String msg);

    /**
     * Any parse failure, including a null response, reports code -10086 and skips the ret check. A
     * parsed object with ret 1 goes to onNext, and any other ret is passed with its msg to
     * onError; the loading dialog is closed only after a successful parse.
     */
    public void onAfter(String response) {
        BaseData obj = null;
        try {
            // 解析请求过来的数据
            Log.i("eltator", "before transfer , json is " + response.toString());
            obj = (BaseData) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(mType), response);
            Log.i("eltator", "after transfer , json is " + obj.toString());
            TwLoadingDialog.cancelDialogForLoading();
        } catch (Exception e) {
            e.printStackTrace();
            onError(-10086, "请求数据失败");
            return;
        }
        if (obj.getRet() == 1) {
            onNext((T) obj);
        } else {
            onError(obj.getRet(), obj.getMsg());
        }
    }

    public void inProgress(float progress) {
    }
}
