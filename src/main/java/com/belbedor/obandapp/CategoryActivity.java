/*
 * Builds a two-level picker: a parent list of restaurant names and a sub list of menu items. Each
 * sub item is a CategoryItem that pairs a name from a string array with a fixed kcal figure. The
 * three sub lists are stored in subItemLists in the order kfc, mcd, star, and the sub list first
 * shows index 0. Both click listeners receive this activity, and currentParentIndex and
 * subItemLists are package-visible.
 */
package com.belbedor.obandapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belbedor.adapter.ParentCategoryAdapter;
import com.belbedor.adapter.SubCategoryAdapter;
import com.belbedor.base.BaseActivity;
import com.belbedor.base.ViewInitializer;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity implements View.OnClickListener, ViewInitializer {
    private ListView             parentListView;
    private ListView             subListView;
    ParentCategoryAdapter        parentAdapter;
    SubCategoryAdapter           subAdapter;
    
    int                          currentParentIndex;

    private String[]             parentNames;
    private String[]             kfcChildNames;
    private String[]             mcdChildNames;
    private String[]            starChildNames;
    
    List<List<CategoryItem>>     subItemLists     = new ArrayList<List<CategoryItem>>();

    /**
     * Created during field initialization with this activity and attached to the two lists in
     * initViews.
     */
    private AdapterView.OnItemClickListener  parentItemClickListener = new ParentItemClickListener(CategoryActivity.this);
    private AdapterView.OnItemClickListener  subItemClickListener    = new SubItemClickListener(CategoryActivity.this);

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.activity_category,this);
        setTitleText(R.string.title_select_category);
        setTitleBarColor(getResources().getColor(R.color.maindietbararccolor));
        setTitleBarVisibility(View.VISIBLE);
    }

    /**
     * 初始化控件
     */
    @Override
    public final void initViews() {
        parentNames = getResources().getStringArray(R.array.restaurant);
        kfcChildNames = getResources().getStringArray(R.array.kfc_child);
        mcdChildNames = getResources().getStringArray(R.array.mcd_child);
        starChildNames = getResources().getStringArray(R.array.star_child);
        List<CategoryItem> kfcList = new ArrayList<CategoryItem>();
        // Calorie values match kfc_child by position, so kfcKcals[i] goes with kfcChildNames[i].
        // The loop runs over the name array: a name array longer than its four kcal values throws
        // ArrayIndexOutOfBoundsException, and extra kcal values are ignored. The same holds for
        // the mcd and star pairs.
        int[] kfcKcals = { 396, 310, 563, 471 };
        for (int i = 0; i < kfcChildNames.length; i++) {
            kfcList.add(new CategoryItem(this, kfcChildNames[i], kfcKcals[i]));
        }
        // The add order fixes each list's index in subItemLists: kfc 0, mcd 1, star 2.
        subItemLists.add(kfcList);

        List<CategoryItem> mcdList = new ArrayList<CategoryItem>();
        int[] mcdKcals = { 260, 450, 500, 570, 430, 240, 220 };
        for (int i = 0; i < mcdChildNames.length; i++) {
            mcdList.add(new CategoryItem(this, mcdChildNames[i], mcdKcals[i]));
        }
        subItemLists.add(mcdList);
        
        List<CategoryItem> starList = new ArrayList<CategoryItem>();
        int[] starKcals = { 5, 15, 200, 300, 250 };
        for (int i = 0; i < starChildNames.length; i++) {
            starList.add(new CategoryItem(this, starChildNames[i], starKcals[i]));
        }
        subItemLists.add(starList);

        parentListView = (ListView) findViewById(R.id.categoryparentListView);
        parentListView.setOnItemClickListener(parentItemClickListener);
        subListView = (ListView) findViewById(R.id.categorySubListView);
        subListView.setOnItemClickListener(subItemClickListener);

        // Starts on list 0, so kfc items are shown before any parent row is clicked.
        subAdapter = new SubCategoryAdapter(context, subItemLists.get(0));
        parentAdapter = new ParentCategoryAdapter(context, parentNames);
        parentListView.setAdapter(parentAdapter);
        subListView.setAdapter(subAdapter);

    }

    /**
     * No view in this class registers this listener, so the body is empty.
     */
    @Override
    public void onClick(View v) {

    }
}
