/*
 * Binds one radio bean to a list row and passes a tap on that row to the owning view model's
 * startVoicePlay.
 */
package com.evdanix.bang.ui.radio.itemViewModel;

import androidx.databinding.ObservableField;

import com.evdanix.bang.entity.resentity.ResRadioBean;
import com.evdanix.bang.ui.radio.HotRecommendationActivityViewModel;

import unnamed.CommandAction;
import unnamed.ViewCommand;

/**
 * One radio topic of the hot-recommendation list (layout item_hotrecommendation): the topic, and
 * the tap that plays it.
 */
public class HotRecommendationActivityItemViewModel {
    public ObservableField<ResRadioBean> entity = new ObservableField<>();

    public ViewCommand itemClick = new ViewCommand(new CommandAction() {
        @Override
        public void call() {
            // Reads entity at tap time, so the bean set last is the one passed on. viewModel is
            // declared below but is assigned in the constructor, before any tap can happen.
            viewModel.startVoicePlay(entity.get());
        }
    });

    private final HotRecommendationActivityViewModel viewModel;

    public HotRecommendationActivityItemViewModel(HotRecommendationActivityViewModel viewModel, ResRadioBean bean) {
        this.viewModel = viewModel;
        entity.set(bean);
    }
}
