/*
 * Supplies one Compose content body, picked by a fixed index, that draws either a carousel or the
 * profile screen. The carousel cases derive an aspect ratio from the first item's first image URL.
 * They then build three callbacks, a BooleanStateSetter used as the item handler, a
 * TopicSaveAction used as the save handler and a SheetStateAction. Each is stored through
 * composer.r, or the composer.y value is reused while its inputs report no change, and all three
 * go with the items to DorrinoCarousel. Each carousel case passes its own integer tags to those
 * three callback classes, and the profile case forwards the stored functions and view models to
 * ProfileScreen.
 */
package app.ui.feed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion$Empty$1;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.dorrino.na.core.common.util.constants.ContentListLayoutType;
import com.dorrino.na.core.domain.entity.content.pageget.ImageUrl;
import com.dorrino.na.core.ui.components.carousel.CarouselCardModel;
import com.dorrino.na.core.ui.components.carousel.DorrinoCarouselKt;
import com.dorrino.na.core.ui.util.CarouselModuleNameResolverKt;
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel;
import com.dorrino.na.core.ui.viewmodel.full.FullViewViewModel;
import com.dorrino.na.core.ui.viewmodel.permissions.PermissionsViewModel;
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel;
import com.dorrino.na.feature.profile.ui.screen.ProfileScreenKt;
import com.weather.pangea.mapbox.m;
import com.wnep.localtv.R;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

/**
 * One composable body chosen by caseIndex. Cases 0 to 2 draw a DorrinoCarousel and read the Object
 * fields as strings, layout type, item list, callbacks and full view model. Any other index draws
 * ProfileScreen and reads the same fields as Function0 actions and view models. A field holding
 * the other shape throws ClassCastException at its cast.
 */
public final class ContentCarouselLambda implements Function2 {
    /**
     * Set to 1 or 3 by the first and third constructors and taken as given by the second; 0 to 2
     * choose a carousel variant and anything else ProfileScreen.
     */
    public final int caseIndex;
    /**
     * Used by both branches: in carousels it keys and feeds the item and sheet callbacks, and in
     * the profile branch it is ProfileScreen's last view model argument.
     */
    public final AnalyticsViewModel analyticsModel;
    /**
     * In the carousel cases it is handed to TopicSaveAction, and that action is rebuilt when
     * composer.M reports it changed; in the profile case it is ProfileScreen's first argument.
     */
    public final Function2 callback;
    public final Object fullViewModel;
    public final Object items;
    public final Object layoutType;
    /**
     * Holds a Function1 passed straight to DorrinoCarousel in the carousel cases, or the
     * PermissionsViewModel in the profile case.
     */
    public final Object onAction;
    /**
     * Holds the Function3 wrapped by BooleanStateSetter, or the PreferencesViewModel in the
     * profile case.
     */
    public final Object onItemAction;
    public final Object sectionKey;
    public final Object title;

    /**
     * Always selects case 1 and takes no index; its arguments come as title, layout type, section
     * key and list, an order different from the second constructor's.
     */
    public ContentCarouselLambda(String str, ContentListLayoutType contentListLayoutType, String str2, List list, AnalyticsViewModel analyticsViewModel, Function3 function3, Function1 function1, FullViewViewModel fullViewViewModel, Function2 function2) {
        this.caseIndex = 1;
        this.title = str;
        this.layoutType = contentListLayoutType;
        this.sectionKey = str2;
        this.items = list;
        this.analyticsModel = analyticsViewModel;
        this.onItemAction = function3;
        this.onAction = function1;
        this.fullViewModel = fullViewViewModel;
        this.callback = function2;
    }

    /**
     * obj must be the Composer and obj2 a boxed Integer of change flags, and the carousel cases
     * unbox obj2, so a null there throws NullPointerException. Every path returns Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0: {
                String title = (String) this.title;
                ContentListLayoutType layoutType = (ContentListLayoutType) this.layoutType;
                String sectionKey = (String) this.sectionKey;
                Function3 onItemAction = (Function3) this.onItemAction;
                Function1 onAction = (Function1) this.onAction;
                FullViewViewModel fullViewModel = (FullViewViewModel) this.fullViewModel;
                Composer composer = (Composer) obj;
                // Bit 0 goes to composer.q as its first argument. The second argument is false
                // only when the low two bits are binary 10: flags 6 gives 6 & 3 = 2 and false,
                // flags 7 gives 3 and true, and flags 0 gives true.
                int changedFlags = (Integer) obj2;
                // Skips the content when nothing has changed since the last composition.
                if (composer.q(changedFlags & 1, (changedFlags & 3) != 2)) {
                    Object items = this.items;
                    // aspectRatio comes from a card and one of its image URLs, and stays null when
                    // either lookup yields null; DorrinoCarousel then receives null.
                    CarouselCardModel firstCard = (CarouselCardModel) CollectionsKt.F((List) items);
                    ImageUrl imageUrl;
                    String aspectRatio;
                    if (firstCard != null && (imageUrl = (ImageUrl) CollectionsKt.F(firstCard.imageUrls)) != null) {
                        aspectRatio = imageUrl.getAspectRatio();
                    } else {
                        aspectRatio = null;
                    }
                    // The flags are joined with non-short-circuit |, so every composer.A and
                    // composer.M call runs on each pass, even after an earlier one returns true.
                    boolean itemsChanged = composer.A(items);
                    AnalyticsViewModel analyticsViewModel = this.analyticsModel;
                    boolean selectChanged = itemsChanged | composer.A(analyticsViewModel) | composer.M(sectionKey) | composer.M(onItemAction);
                    Object selectAction = composer.y();
                    Composer$Companion$Empty$1 empty = Composer.Companion.a;
                    // A new BooleanStateSetter with tag 2 is created and passed to composer.r when
                    // any input reported a change or composer.y returned the Composer.Companion.a
                    // marker; otherwise the object from composer.y is cast and reused.
                    if (selectChanged || selectAction == empty) {
                        BooleanStateSetter setter = new BooleanStateSetter((List) items, analyticsViewModel, sectionKey, onItemAction, 2);
                        composer.r(setter);
                        selectAction = setter;
                    }
                    Function3 onItemSelected = (Function3) selectAction;
                    // The save action depends on the full view model, the list and the callback
                    // but not on the section key, so changing only sectionKey keeps the earlier
                    // TopicSaveAction.
                    boolean fullViewChanged = composer.A(fullViewModel) | composer.A(items);
                    Function2 function2 = this.callback;
                    boolean saveChanged = fullViewChanged | composer.M(function2);
                    Object saveAction = composer.y();
                    if (saveChanged || saveAction == empty) {
                        saveAction = new TopicSaveAction(fullViewModel, (List) items, function2, 0);
                        composer.r(saveAction);
                    }
                    Function2 onSave = (Function2) saveAction;
                    // The sheet action is rebuilt only when composer.A reports a change in the
                    // analytics model.
                    boolean analyticsChanged = composer.A(analyticsViewModel);
                    Object sheetAction = composer.y();
                    if (analyticsChanged || sheetAction == empty) {
                        sheetAction = new SheetStateAction(analyticsViewModel, 0);
                        composer.r(sheetAction);
                    }
                    // Case 0 passes the fixed heading More on this story and puts the title in the
                    // fifth slot, where it may be null because this case does not default it.
                    DorrinoCarouselKt.DorrinoCarousel(layoutType, aspectRatio, "More on this story", (List) items, title, onItemSelected, onAction, null, onSave, (Function5) sheetAction, false, 0L, null, 0L, 0L, 0L, composer, 384, 0, 64640);
                } else {
                    // When composer.q returns false, only composer.F runs, so no callback is
                    // created or stored on that pass.
                    composer.F();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                String title = (String) this.title;
                ContentListLayoutType layoutType = (ContentListLayoutType) this.layoutType;
                String sectionKey = (String) this.sectionKey;
                Function3 onItemAction = (Function3) this.onItemAction;
                Function1 onAction = (Function1) this.onAction;
                FullViewViewModel fullViewModel = (FullViewViewModel) this.fullViewModel;
                Composer composer = (Composer) obj;
                int changedFlags = (Integer) obj2;
                if (composer.q(changedFlags & 1, (changedFlags & 3) != 2)) {
                    // Case 1 builds its heading from the more_topic_stories resource formatted
                    // with the title, then falls back to more_stories through m.f when that lookup
                    // returns null.
                    composer.N(1404204430);
                    String heading = StringResources_androidKt.a(R.string.more_topic_stories, new Object[]{title}, composer);
                    composer.H();
                    if (heading == null) {
                        heading = m.f(composer, -1063078413, R.string.more_stories, composer);
                    } else {
                        composer.N(-1063081916);
                        composer.H();
                    }
                    // In this case the resolved module name, not sectionKey, keys and feeds the
                    // BooleanStateSetter, so a different heading or layout type rebuilds that
                    // callback.
                    String moduleName = CarouselModuleNameResolverKt.resolveCarouselModuleName(layoutType, heading);
                    Object items = this.items;
                    CarouselCardModel firstCard = (CarouselCardModel) CollectionsKt.F((List) items);
                    ImageUrl imageUrl;
                    String aspectRatio;
                    if (firstCard != null && (imageUrl = (ImageUrl) CollectionsKt.F(firstCard.imageUrls)) != null) {
                        aspectRatio = imageUrl.getAspectRatio();
                    } else {
                        aspectRatio = null;
                    }
                    boolean itemsChanged = composer.A(items);
                    AnalyticsViewModel analyticsViewModel = this.analyticsModel;
                    boolean selectChanged = itemsChanged | composer.A(analyticsViewModel) | composer.M(moduleName) | composer.M(onItemAction);
                    Object selectAction = composer.y();
                    Composer$Companion$Empty$1 empty = Composer.Companion.a;
                    if (selectChanged || selectAction == empty) {
                        // The tag is 1 here. For cases 0, 1 and 2 the setter tags are 2, 1 and 0,
                        // the save tags 0, 2 and 1, and the sheet tags 0, 2 and 1, so code moved
                        // between cases must keep its tags.
                        BooleanStateSetter setter = new BooleanStateSetter((List) items, analyticsViewModel, moduleName, onItemAction, 1);
                        composer.r(setter);
                        selectAction = setter;
                    }
                    Function3 onItemSelected = (Function3) selectAction;
                    boolean fullViewChanged = composer.A(fullViewModel) | composer.A(items);
                    Function2 function2 = this.callback;
                    boolean saveChanged = fullViewChanged | composer.M(function2);
                    Object saveAction = composer.y();
                    if (saveChanged || saveAction == empty) {
                        saveAction = new TopicSaveAction(fullViewModel, (List) items, function2, 2);
                        composer.r(saveAction);
                    }
                    Function2 onSave = (Function2) saveAction;
                    boolean analyticsChanged = composer.A(analyticsViewModel);
                    Object sheetAction = composer.y();
                    if (analyticsChanged || sheetAction == empty) {
                        sheetAction = new SheetStateAction(analyticsViewModel, 2);
                        composer.r(sheetAction);
                    }
                    // Unlike cases 0 and 2, the heading is the resolved string, the fifth slot
                    // gets sectionKey instead of the title, and the first trailing int is 0 rather
                    // than 384.
                    DorrinoCarouselKt.DorrinoCarousel(layoutType, aspectRatio, heading, (List) items, sectionKey, onItemSelected, onAction, null, onSave, (Function5) sheetAction, false, 0L, null, 0L, 0L, 0L, composer, 0, 0, 64640);
                } else {
                    composer.F();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                String title = (String) this.title;
                ContentListLayoutType layoutType = (ContentListLayoutType) this.layoutType;
                String sectionKey = (String) this.sectionKey;
                Function3 onItemAction = (Function3) this.onItemAction;
                Function1 onAction = (Function1) this.onAction;
                FullViewViewModel fullViewModel = (FullViewViewModel) this.fullViewModel;
                Composer composer = (Composer) obj;
                int changedFlags = (Integer) obj2;
                if (composer.q(changedFlags & 1, (changedFlags & 3) != 2)) {
                    // A null title becomes the empty string here before it reaches DorrinoCarousel
                    // beside the fixed heading Trending videos.
                    if (title == null) {
                        title = "";
                    }
                    Object items = this.items;
                    CarouselCardModel firstCard = (CarouselCardModel) CollectionsKt.F((List) items);
                    ImageUrl imageUrl;
                    String aspectRatio;
                    if (firstCard != null && (imageUrl = (ImageUrl) CollectionsKt.F(firstCard.imageUrls)) != null) {
                        aspectRatio = imageUrl.getAspectRatio();
                    } else {
                        aspectRatio = null;
                    }
                    boolean itemsChanged = composer.A(items);
                    AnalyticsViewModel analyticsViewModel = this.analyticsModel;
                    boolean selectChanged = itemsChanged | composer.A(analyticsViewModel) | composer.M(sectionKey) | composer.M(onItemAction);
                    Object selectAction = composer.y();
                    Composer$Companion$Empty$1 empty = Composer.Companion.a;
                    if (selectChanged || selectAction == empty) {
                        BooleanStateSetter setter = new BooleanStateSetter((List) items, analyticsViewModel, sectionKey, onItemAction, 0);
                        composer.r(setter);
                        selectAction = setter;
                    }
                    Function3 onItemSelected = (Function3) selectAction;
                    boolean fullViewChanged = composer.A(fullViewModel) | composer.A(items);
                    Function2 function2 = this.callback;
                    boolean saveChanged = fullViewChanged | composer.M(function2);
                    Object saveAction = composer.y();
                    if (saveChanged || saveAction == empty) {
                        saveAction = new TopicSaveAction(fullViewModel, (List) items, function2, 1);
                        composer.r(saveAction);
                    }
                    Function2 onSave = (Function2) saveAction;
                    boolean analyticsChanged = composer.A(analyticsViewModel);
                    Object sheetAction = composer.y();
                    if (analyticsChanged || sheetAction == empty) {
                        sheetAction = new SheetStateAction(analyticsViewModel, 1);
                        composer.r(sheetAction);
                    }
                    DorrinoCarouselKt.DorrinoCarousel(layoutType, aspectRatio, "Trending videos", (List) items, title, onItemSelected, onAction, null, onSave, (Function5) sheetAction, false, 0L, null, 0L, 0L, 0L, composer, 384, 0, 64640);
                } else {
                    composer.F();
                }
                return Unit.INSTANCE;
            }
            default: {
                // The profile case reads the carousel fields as other types: title, sectionKey,
                // items and layoutType hold Function0 actions, passed to ProfileScreen in that
                // order after callback.
                Function0 titleAction = (Function0) this.title;
                Function0 sectionKeyAction = (Function0) this.sectionKey;
                Function0 itemsAction = (Function0) this.items;
                Function0 layoutTypeAction = (Function0) this.layoutType;
                PreferencesViewModel preferencesViewModel = (PreferencesViewModel) this.onItemAction;
                PermissionsViewModel permissionsViewModel = (PermissionsViewModel) this.onAction;
                Function0 fullViewAction = (Function0) this.fullViewModel;
                Composer composer = (Composer) obj;
                // No composer.q check comes before the call, so ProfileScreen runs on every
                // invocation, with flags computed through RecomposeScopeImplKt.a from a fixed
                // constant.
                int updatedFlags = RecomposeScopeImplKt.a(2359297);
                ProfileScreenKt.ProfileScreen(this.callback, titleAction, sectionKeyAction, itemsAction, layoutTypeAction, preferencesViewModel, permissionsViewModel, fullViewAction, this.analyticsModel, composer, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * The only constructor that takes the index. Values 0, 1 and 2 select the carousel variants
     * whose casts match the types it stores.
     */
    public ContentCarouselLambda(String str, List list, ContentListLayoutType contentListLayoutType, AnalyticsViewModel analyticsViewModel, String str2, Function3 function3, Function1 function1, FullViewViewModel fullViewViewModel, Function2 function2, int i) {
        this.caseIndex = i;
        this.title = str;
        this.items = list;
        this.layoutType = contentListLayoutType;
        this.analyticsModel = analyticsViewModel;
        this.sectionKey = str2;
        this.onItemAction = function3;
        this.onAction = function1;
        this.fullViewModel = fullViewViewModel;
        this.callback = function2;
    }

    /**
     * Always selects the profile branch by storing 3, and puts each Function0 and view model in
     * the Object field whose carousel name it borrows, for example the PreferencesViewModel in
     * onItemAction.
     */
    public ContentCarouselLambda(Function2 function2, Function0 function0, Function0 function02, Function0 function03, Function0 function04, PreferencesViewModel preferencesViewModel, PermissionsViewModel permissionsViewModel, Function0 function05, AnalyticsViewModel analyticsViewModel, int i) {
        this.caseIndex = 3;
        this.callback = function2;
        this.title = function0;
        this.sectionKey = function02;
        this.items = function03;
        this.layoutType = function04;
        this.onItemAction = preferencesViewModel;
        this.onAction = permissionsViewModel;
        this.fullViewModel = function05;
        this.analyticsModel = analyticsViewModel;
    }
}
