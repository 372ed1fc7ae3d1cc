/*
 * Builds the screen that lists the vehicles and drivers of the transport entry held on the
 * application object, and lets the user add to both lists. onCreateView inflates the layout and
 * gives each RecyclerView its own adapter. It fills those adapters from the shared store only when
 * the store already holds entries. Tapping the car area appends a blank car row to the adapter
 * alone. The user area opens a popup under request code 1023, and an OK result reloads the driver
 * list; the add area opens one under 1024 whose OK result only shows a toast. After each list
 * change the matching title row is shown or hidden by item count.
 */
package biz.velmeno.anavi.tmsdg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.splash.FatosToast;

public class TrptAddSubUserFragment extends Fragment {

    private Context m_Context = null;
    private FMPApplication m_gApp;
    TrptAddSubUserCarAdapter trptAddSubUserCarAdapter;
    private TrptAddSubUserUserAdapter trptAddSubUserUserAdapter;

    private TextView textView_CarNum;
    private TextView textView_DevPhoneNum;
    private TextView textView_CarType;

    private RecyclerView recyclerView_Car;
    private RecyclerView recyclerView_User;

    private LinearLayout linearLayout_Car;
    private LinearLayout linearLayout_User;
    private LinearLayout linearLayout_UserAdd;
    private LinearLayout linearLayout_CarListTitle;
    private LinearLayout linearLayout_UserListTitle;


    public static TrptAddSubUserFragment newInstance() {
        return new TrptAddSubUserFragment();
    }
    public TrptAddSubUserFragment()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tmsdg_trptadd_sub_user_fragment, container, false);
        m_Context = view.getContext();
        // The cast requires the application object to be an FMPApplication; any other application
        // class makes it throw ClassCastException.
        m_gApp = (FMPApplication) m_Context.getApplicationContext();

        linearLayout_Car = view.findViewById(R.id.linearLayout_Car);
        linearLayout_User = view.findViewById(R.id.linearLayout_User);
        linearLayout_UserAdd = view.findViewById(R.id.linearLayout_UserAdd);

        textView_CarNum = view.findViewById(R.id.textView_CarNum);
        textView_DevPhoneNum = view.findViewById(R.id.textView_DevPhoneNum);
        textView_CarType = view.findViewById(R.id.textView_CarType);

        recyclerView_Car = view.findViewById(R.id.recyclerView_Car);
        recyclerView_User = view.findViewById(R.id.recyclerView_User);

        linearLayout_CarListTitle = view.findViewById(R.id.linearLayout_CarListTitle);
        linearLayout_UserListTitle = view.findViewById(R.id.linearLayout_UserListTitle);

        // A LayoutManager can be attached to only one RecyclerView, so the car list and the driver
        // list each get a separate instance.
        LinearLayoutManager layoutManager = new LinearLayoutManager(m_Context);
        trptAddSubUserCarAdapter = new TrptAddSubUserCarAdapter(TrptAddSubUserFragment.this);
        recyclerView_Car.setAdapter(trptAddSubUserCarAdapter);
        recyclerView_Car.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(m_Context);
        trptAddSubUserUserAdapter = new TrptAddSubUserUserAdapter(TrptAddSubUserFragment.this);
        recyclerView_User.setAdapter(trptAddSubUserUserAdapter);
        recyclerView_User.setLayoutManager(layoutManager1);

        // Both values are read from static fields of ANaviApplication each time the view is
        // created, not from the transport store.
        textView_CarNum.setText(ANaviApplication.m_strCarRegNo);
        textView_DevPhoneNum.setText(ANaviApplication.m_strTelNo);

        // When the store is empty the load is skipped, so the adapter stays empty and the title
        // row keeps the visibility set in the layout, because VisibleCarListTitle is never
        // reached.
        if(m_gApp.getM_TransAdd().getTransAddCarsList().size()> 0)
            getCarList();
        if(m_gApp.getM_TransAdd().getTransAddDriversList().size() > 0)
            getDriverList();

        linearLayout_Car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler resets the adapter's m_strCarRegNo to an empty string and appends a
                // new TransAddCars. The new row lives only in the adapter, because nothing here
                // writes it to the shared store.
                trptAddSubUserCarAdapter.m_strCarRegNo = "";
                TransAddCars transAddCars = new TransAddCars();
                trptAddSubUserCarAdapter.add(transAddCars);

                trptAddSubUserCarAdapter.notifyDataSetChanged();
                VisibleCarListTitle();
            }
        });

        linearLayout_User.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When overlap() returns true the tap is dropped and no popup opens.
                if (m_gApp.overlap()) {
                    return;
                }
                Intent intent = new Intent(m_Context, tmsdg_UserinfoPopupActivity.class);
                // Request code 1023 is matched in onActivityResult, where an OK result rebuilds
                // the driver list from the store.
                startActivityForResult(intent, 1023);
            }
        });

         // 운전자 등록
         linearLayout_UserAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(m_Context, tmsdg_UserAddPopupActivity.class);
                startActivityForResult(intent, 1024);
            }
        });
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on. Cancelled or other results for 1023 and 1024 are ignored,
        // and other request codes fall through both checks.
        if(requestCode==1023)
        {
            if(resultCode==Activity.RESULT_OK)
            {
                getDriverList();
            }
        }
        else
        {
            // 운전자 등록
            if(requestCode==1024)
            {
                if(resultCode==Activity.RESULT_OK)
                {
                    FatosToast.ShowFatos("운전자를 등록하였습니다.");
                }
            }
        }
    }

    /**
     * Clears the car adapter and copies the store's car entries starting at index 1, so the first
     * entry is never shown here. For example, a store list of three cars leaves entries 1 and 2 in
     * the adapter.
     */
    private void getCarList()
    {
        trptAddSubUserCarAdapter.clearItem();

        for(int i = 1; i < m_gApp.getM_TransAdd().getTransAddCarsList().size(); i++)
        {
            trptAddSubUserCarAdapter.add(m_gApp.getM_TransAdd().getTransAddCarsList().get(i));
        }
        trptAddSubUserCarAdapter.notifyDataSetChanged();

        VisibleCarListTitle();
    }
    /**
     * Replaces the driver adapter's contents with every driver in the store, index 0 included, and
     * then refreshes the title row.
     */
    private void getDriverList()
    {
        trptAddSubUserUserAdapter.clearItem();
        trptAddSubUserUserAdapter.addItem(m_gApp.getM_TransAdd().getTransAddDriversList());
        trptAddSubUserUserAdapter.notifyDataSetChanged();

        VisibleDriverListTitle();
    }
    /**
     * Public so the adapters can call it after a row is removed. INVISIBLE hides the title at zero
     * rows but keeps its space in the layout.
     */
    public void VisibleCarListTitle()
    {
        if(trptAddSubUserCarAdapter.getItemCount() <= 0)
        {
            linearLayout_CarListTitle.setVisibility(View.INVISIBLE);
        }
        else
        {
            linearLayout_CarListTitle.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Same rule for the driver title: hidden while the driver adapter reports zero items, visible
     * from one item up.
     */
    public void VisibleDriverListTitle()
    {
        if(trptAddSubUserUserAdapter.getItemCount() <= 0)
        {
            linearLayout_UserListTitle.setVisibility(View.INVISIBLE);
        }
        else
        {
            linearLayout_UserListTitle.setVisibility(View.VISIBLE);
        }
    }
}
