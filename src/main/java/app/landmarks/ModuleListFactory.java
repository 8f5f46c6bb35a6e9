/*
 * Cell builder for the module list. It creates ModuleCellView rows and ModuleHeaderView titles,
 * and its instanceof checks recognize views of exactly those two classes.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

public class ModuleListFactory extends TitleCellBuilder {

    public ModuleListFactory(Context context) {
        super(context);
    }

    @Override
    protected boolean isCellView(View view) {
        return view instanceof ModuleCellView;
    }

    @Override
    protected GroupOptCell createCellView(Context context) {
        return new ModuleCellView(context);
    }

    @Override
    protected boolean isTitleView(View view) {
        return view instanceof ModuleHeaderView;
    }

    @Override
    protected TitleCellBinder createTitleView(Context context) {
        return new ModuleHeaderView(context);
    }

}
