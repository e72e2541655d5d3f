/*
 * Shows PPT template types in six three-column grids, one per category group, built from a type
 * list cached in SP_XN. onCreateView inflates the layout into rootView, and initView then looks up
 * the six grids from it, so initView needs onCreateView to have run first. initView passes the
 * cached data to showPptTypes only when that response is present, successful and has code 200;
 * otherwise no grid gets an adapter. showPptTypes sorts the items into six lists by typeDesc and
 * gives each grid its own adapter, which reads from the matching list. Tapping a type name plays a
 * click sound and opens ListPptActivity for that type.
 */
package com.pritevex.app.activity_xn.pptxn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pritevex.app.R;
import com.pritevex.app.adapter_xn.PptTypeListAdapterXN;
import com.pritevex.app.info_xn.PptTypeInfoXN;
import com.pritevex.app.view_xn.SP_XN;
import com.pritevex.app.view_xn.SoundEffectManagerXN;
import com.pritevex.common.base.BaseFragmentXN;
import com.pritevex.common.base.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class FragmentPPTXN extends BaseFragmentXN {
    /**
     * Set in onCreateView and used by initView for every view lookup.
     */
    private View rootView;

    /**
     * Grids 01 to 06 show enterpriseList, educationList, medicineList, industryList, festivalList
     * and otherList, in that order.
     */
    private RecyclerView mRecyclerView01;
    private RecyclerView mRecyclerView02;
    private RecyclerView mRecyclerView03;
    private RecyclerView mRecyclerView04;
    private RecyclerView mRecyclerView05;
    private RecyclerView mRecyclerView06;


    /**
     * Each list holds the items of one typeDesc group. showPptTypes refills them in place, and
     * each adapter below reads its own list by position.
     */
    public List<PptTypeInfoXN.Data> enterpriseList = new ArrayList<>();//企业职场
    public List<PptTypeInfoXN.Data> educationList = new ArrayList<>();//学校教育
    public List<PptTypeInfoXN.Data> medicineList = new ArrayList<>();//医学医疗
    public List<PptTypeInfoXN.Data> industryList = new ArrayList<>();//行业分类
    /**
     * Filled by the "节日分类" case in showPptTypes.
     */
    public List<PptTypeInfoXN.Data> festivalList = new ArrayList<>();//节日
    /**
     * Filled by the "其他分类" case in showPptTypes.
     */
    public List<PptTypeInfoXN.Data> otherList = new ArrayList<>();//其他


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the attach flag has no effect, and the layout's root parameters are
        // not resolved against container.
        rootView = inflater.inflate(R.layout.frgment_sort_xn, null, true);
        return rootView;
    }


    @Override
    public int getLayoutId() {
        return R.layout.frgment_sort_xn;
    }

    @Override
    public void initView() {
        mRecyclerView01 = rootView.findViewById(R.id.mRecyclerView01);
        mRecyclerView02 = rootView.findViewById(R.id.mRecyclerView02);
        mRecyclerView03 = rootView.findViewById(R.id.mRecyclerView03);
        mRecyclerView04 = rootView.findViewById(R.id.mRecyclerView04);
        mRecyclerView05 = rootView.findViewById(R.id.mRecyclerView05);
        mRecyclerView06 = rootView.findViewById(R.id.mRecyclerView06);


        PptTypeInfoXN mTypeList = SP_XN.INSTANCE.getMTypeList();
        // A null cache, success false or any other code leaves all six lists empty and the grids
        // without adapters.
        if (mTypeList != null && mTypeList.success && mTypeList.code == 200) {
            showPptTypes(mTypeList.data);
        }
    }

    /**
     * Clicks are set per item inside each adapter's onBindView instead.
     */
    @Override
    public void setListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the six group lists from typeList, then gives each grid a new adapter over its
     * list.
     */
    private void showPptTypes(List<PptTypeInfoXN.Data> typeList) {
        // The lists are cleared first so a second call refills them rather than appending
        // duplicates.
        enterpriseList.clear();//企业职场
        educationList.clear();//学校教育
        medicineList.clear();//医学医疗
        industryList.clear();//行业分类
        festivalList.clear();//节日
        otherList.clear();//其他

        for (int i = 0; i < typeList.size(); i++) {

            String typeDesc = typeList.get(i).typeDesc;
            // A null typeDesc throws a NullPointerException here. Only the six exact strings below
            // are matched, and any other item is shown in no grid: "节日分类" goes to festivalList,
            // while "节日" would be dropped.
            switch (typeDesc) {

                case "企业职场":
                    enterpriseList.add(typeList.get(i));
                    break;
                case "学校教育":
                    educationList.add(typeList.get(i));
                    break;
                case "医学医疗":
                    medicineList.add(typeList.get(i));
                    break;
                case "行业分类":
                    industryList.add(typeList.get(i));
                    break;
                case "节日分类":
                    festivalList.add(typeList.get(i));
                    break;
                case "其他分类":
                    otherList.add(typeList.get(i));
                    break;


            }
        }
        // onBindView reads enterpriseList by position, so each position must index that list,
        // which is also the list passed to updateData.
        PptTypeListAdapterXN adapter = new PptTypeListAdapterXN(getActivity()) {
            @Override
            public void onBindView(BaseRecyclerHolder holder, int position) {
                PptTypeInfoXN.Data bean = enterpriseList.get(position);
                TextView view = holder.getView(R.id.tv_status_text);
                view.setText(bean.typeName);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundEffectManagerXN.INSTANCE.playClick();
                        // Concatenating with "" passes typeId as a String: a typeId of 12 becomes
                        // "12". The type name goes along as the second argument.
                        ListPptActivity.launch(getActivity(), "" + bean.typeId, bean.typeName);
                    }
                });
            }
        };
        adapter.updateData(enterpriseList);
        // Three vertical columns; each new item goes into whichever column is currently shortest.
        mRecyclerView01.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView01.setAdapter(adapter);
        // Tells the adapter that its data has changed, after it has been attached to the grid.
        adapter.notifyDataSetChanged();

        // Same pattern for the second grid, bound to educationList.
        PptTypeListAdapterXN adapter2 = new PptTypeListAdapterXN(getActivity()) {
            @Override
            public void onBindView(BaseRecyclerHolder holder, int position) {
                PptTypeInfoXN.Data bean = educationList.get(position);
                TextView view = holder.getView(R.id.tv_status_text);
                view.setText(bean.typeName);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundEffectManagerXN.INSTANCE.playClick();
                        ListPptActivity.launch(getActivity(), "" + bean.typeId, bean.typeName);
                    }
                });
            }
        };
        adapter2.updateData(educationList);
        mRecyclerView02.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView02.setAdapter(adapter2);
        adapter2.notifyDataSetChanged();

        // Third grid, bound to medicineList by position.
        PptTypeListAdapterXN adapter3 = new PptTypeListAdapterXN(getActivity()) {
            @Override
            public void onBindView(BaseRecyclerHolder holder, int position) {
                PptTypeInfoXN.Data bean = medicineList.get(position);
                TextView view = holder.getView(R.id.tv_status_text);
                view.setText(bean.typeName);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundEffectManagerXN.INSTANCE.playClick();
                        ListPptActivity.launch(getActivity(), "" + bean.typeId, bean.typeName);
                    }
                });
            }
        };
        adapter3.updateData(medicineList);
        mRecyclerView03.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView03.setAdapter(adapter3);
        adapter3.notifyDataSetChanged();

        // Fourth grid, bound to industryList by position.
        PptTypeListAdapterXN adapter4 = new PptTypeListAdapterXN(getActivity()) {
            @Override
            public void onBindView(BaseRecyclerHolder holder, int position) {
                PptTypeInfoXN.Data bean = industryList.get(position);
                TextView view = holder.getView(R.id.tv_status_text);
                view.setText(bean.typeName);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundEffectManagerXN.INSTANCE.playClick();
                        ListPptActivity.launch(getActivity(), "" + bean.typeId, bean.typeName);
                    }
                });
            }
        };
        adapter4.updateData(industryList);
        mRecyclerView04.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView04.setAdapter(adapter4);
        adapter4.notifyDataSetChanged();


        // Fifth grid, bound to festivalList, so it holds only items whose typeDesc was "节日分类".
        PptTypeListAdapterXN adapter5 = new PptTypeListAdapterXN(getActivity()) {
            @Override
            public void onBindView(BaseRecyclerHolder holder, int position) {
                PptTypeInfoXN.Data bean = festivalList.get(position);
                TextView view = holder.getView(R.id.tv_status_text);
                view.setText(bean.typeName);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundEffectManagerXN.INSTANCE.playClick();
                        ListPptActivity.launch(getActivity(), "" + bean.typeId, bean.typeName);
                    }
                });
            }
        };
        adapter5.updateData(festivalList);
        mRecyclerView05.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView05.setAdapter(adapter5);
        adapter5.notifyDataSetChanged();


        // Sixth grid, bound to otherList, so it holds only items whose typeDesc was "其他分类".
        PptTypeListAdapterXN adapter6 = new PptTypeListAdapterXN(getActivity()) {
            @Override
            public void onBindView(BaseRecyclerHolder holder, int position) {
                PptTypeInfoXN.Data bean = otherList.get(position);
                TextView view = holder.getView(R.id.tv_status_text);
                view.setText(bean.typeName);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundEffectManagerXN.INSTANCE.playClick();
                        ListPptActivity.launch(getActivity(), "" + bean.typeId, bean.typeName);
                    }
                });
            }
        };
        adapter6.updateData(otherList);
        mRecyclerView06.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView06.setAdapter(adapter6);
        // Once this returns, all six grids have an adapter and layout; a grid whose list is empty
        // shows no items.
        adapter6.notifyDataSetChanged();


    }


}
