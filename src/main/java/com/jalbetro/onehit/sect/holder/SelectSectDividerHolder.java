/*
 * Binds a sect category header that takes one of two forms, chosen by isAllSect. The all-sects
 * form shows only the explanation text and hides the type, its explanation and the rl container.
 * The other form fills in the type and explanation and hides the all-sects text.
 */
package com.jalbetro.onehit.sect.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.SelectSectBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class SelectSectDividerHolder extends BaseViewHolder<SelectSectBean> {
    private TextView sectType=$(R.id.sect_type);
    private TextView sectExplain=$(R.id.type_explain);
    private TextView allSectExplain=$(R.id.text);
    private RelativeLayout rl=$(R.id.rl);
    public SelectSectDividerHolder(ViewGroup parent) {
        super(parent, R.layout.item_sect_divider);
    }

    @Override
    public void setData(SelectSectBean selectSectBean) {
        // The same getTypeExplain value feeds whichever explanation view this branch shows.
        if(selectSectBean.isAllSect()){
            allSectExplain.setText(selectSectBean.getTypeExplain());
            sectExplain.setVisibility(View.INVISIBLE);
            sectType.setVisibility(View.INVISIBLE);
            rl.setVisibility(View.INVISIBLE);
        }else {
            sectType.setText(selectSectBean.getSelectType());
            sectExplain.setText(selectSectBean.getTypeExplain());
            allSectExplain.setVisibility(View.INVISIBLE);
        }
    }
}
