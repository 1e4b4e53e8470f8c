/*
 * No-argument callback that sends a load request to a FullViewViewModel only while the canLoad
 * state holds true. When it does, the content id and path are wrapped with the fixed value "523"
 * into a FullContentRequest inside a LoadArticlePage action and passed to onAction. Otherwise
 * invoke returns Unit without touching the view model.
 */
package com.dorrino.na.feature.article.ui.screen;

import androidx.compose.runtime.State;

import com.dorrino.na.core.domain.entity.content.full.FullContentRequest;
import com.dorrino.na.core.ui.viewmodel.full.FullViewViewModel;
import com.dorrino.na.core.ui.viewmodel.full.state.FullViewUiAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ArticlePageLoader implements Function0 {
    // Call-site variant; all variants behave the same.
    public final int variant;
    public final FullViewViewModel viewModel;
    public final String contentId;
    public final String contentPath;
    /**
     * Read when invoke runs, not at construction, so later changes to this state decide whether a
     * load is sent.
     */
    public final State canLoad;

    public ArticlePageLoader(FullViewViewModel viewModel, String contentId, String contentPath, State canLoad, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.contentId = contentId;
        this.contentPath = contentPath;
        this.canLoad = canLoad;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The value is cast to Boolean and unboxed, so a null value here throws
                // NullPointerException instead of skipping the load.
                if (((Boolean) this.canLoad.getValue()).booleanValue()) {
                    this.viewModel.onAction(new FullViewUiAction.LoadArticlePage(new FullContentRequest(this.contentId, this.contentPath, "523")));
                    break;
                }
                break;
            default:
                if (((Boolean) this.canLoad.getValue()).booleanValue()) {
                    this.viewModel.onAction(new FullViewUiAction.LoadArticlePage(new FullContentRequest(this.contentId, this.contentPath, "523")));
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
