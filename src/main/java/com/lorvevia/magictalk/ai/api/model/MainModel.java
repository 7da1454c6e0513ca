/*
 * Exposes the app-wide config, version and user-info calls of MainService behind a lazily created
 * shared instance. Each call returns an Observable of BaseRep. Only getOAIDVersion skips
 * RxAdapter.sessionTransformer.
 */
package com.lorvevia.magictalk.ai.api.model;

import com.lorvevia.magictalk.ai.api.MagicRetrofitManager;
import com.lorvevia.magictalk.ai.api.RxAdapter;
import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.ai.api.bean.MagicConfig;
import com.lorvevia.magictalk.ai.api.bean.VersionConfig;
import com.lorvevia.magictalk.ai.api.interfaces.MainService;
import com.lorvevia.magictalk.data.User;

import io.reactivex.Observable;

public class MainModel {
    private static volatile MainModel mainModel;
    /**
     * Resolved once, when the shared instance is first built.
     */
    private MainService mainService = MagicRetrofitManager.getInstance().getService(MainService.class);

    public static MainModel getInstance() {
        if (mainModel == null) {
            synchronized (MainModel.class) {
                if (mainModel == null) {
                    mainModel = new MainModel();
                }
            }
        }
        return mainModel;
    }

    // app 全局配置
    public Observable<BaseRep<MagicConfig>> appConfig() {
        // The session step is applied before the scheduler step, the same order every chat call
        // uses.
        return mainService.appConfig().compose(RxAdapter.sessionTransformer()).compose(RxAdapter.schedulersTransformer());
    }

    public Observable<BaseRep<VersionConfig>> getOAIDVersion() {
        // Only the scheduler step is applied here, with no session step.
        return mainService.getOAIDVersion().compose(RxAdapter.schedulersTransformer());
    }

    /**
     * userId is passed through unchanged.
     */
    public Observable<BaseRep<User>> getUserInfo(int userId) {
        return mainService.getUserInfo(userId).compose(RxAdapter.sessionTransformer()).compose(RxAdapter.schedulersTransformer());
    }
}
