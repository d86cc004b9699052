package com.payumoney.sdkui.presenter.fragmentPresenter;

import com.payumoney.core.entity.PaymentEntity;

/**
 * Receives the picked row's entity and the tag of the list it came from.
 */
public interface IRecyclerViewOnItemClickListener {
    void onItemClickListener(PaymentEntity entity, String tag);
}
