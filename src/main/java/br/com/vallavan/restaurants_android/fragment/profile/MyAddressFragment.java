/*
 * Edits an existing delivery address or creates a new one. The form keeps a state spinner and a
 * dependent city spinner in step with lists the presenter returns, and with a lookup by zipcode
 * (CEP). onCreateView reads the address to edit, builds the presenter and wires the form, which
 * requests the states; setStates and setCities arrive as callbacks and pick the selections. A full
 * CEP triggers getAddressByZipcode, whose result comes back through setAddressByZipcode. The field
 * addressByZipcode is shared with stateListener to tell a lookup-driven state change from a user
 * one. Saving copies the form into address; addressSuccess then pushes the saved fields into the
 * session user.
 */
package br.com.vallavan.restaurants_android.fragment.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.jansenfelipe.androidmask.MaskEditTextChangedListener;
import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.dto.Address;
import br.com.vallavan.restaurants_android.dto.SimpleObject;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.presenter.MyAddressPresenter;
import br.com.vallavan.restaurants_android.presenter.interfaces.IMyAddressPresenter;

import com.orhanobut.hawk.Hawk;
import com.vallavan.accountmanager.model.LoggedInUser;

import java.util.ArrayList;
import java.util.List;

public class MyAddressFragment extends CustomFragment {
    private LoggedInUser user;
    private IMyAddressPresenter presenter;
    private Address address;
    /**
     * Holds the zipcode lookup result from setAddressByZipcode until the next state selection.
     * While it is non-null, stateListener skips requesting cities, and it resets it to null
     * afterwards.
     */
    private LoggedInUser addressByZipcode;
    private View v;
    private EditText etAddressName;
    private EditText etCep;
    private EditText etAddress;
    private EditText etNumber;
    private EditText etCompliment;
    private EditText etNeighborhood;
    private List<SimpleObject> cityList;
    private List<SimpleObject> stateList;
    private List<String> citySList;//As strings que serao exibidas no spinner
    private List<String> stateSList;
    private Spinner spinState;
    private Spinner spinCity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_my_address, container, false);
        if(getActivity()!=null && getActivity().getIntent()!=null && getActivity().getIntent().getExtras()!=null){
            // When the activity was started with an "OBJECT" extra, that Address is edited; a null
            // address puts the save button into create mode.
            address = (Address) getActivity().getIntent().getExtras().get("OBJECT");
        }

        // The presenter has to exist before configForm runs, because setSpinners calls
        // presenter.getStates and the CEP watcher calls it too.
        presenter = new MyAddressPresenter(this);
        setCustomToolbar(v, getResources().getString(R.string.title_my_address));
        configForm();
        // Without a stored "USER_SESSION", an empty LoggedInUser is used so addressSuccess and
        // setAddressByZipcode can still set fields on it. setCities checks user for null because
        // user is only assigned after configForm has already requested the states.
        if(Hawk.contains("USER_SESSION")) {
            user = Hawk.get("USER_SESSION");
        }else {
            user = new LoggedInUser();
        }

        return v;
    }

    private void configForm(){
        View inputAddressName = v.findViewById(R.id.item_address_name);
        View inputCep         = v.findViewById(R.id.item_cep);
        View inputAddress     = v.findViewById(R.id.item_address);
        View inputNumber      = v.findViewById(R.id.item_number);
        View inputCompliment  = v.findViewById(R.id.item_compliment);
        View inputNeighboor   = v.findViewById(R.id.item_neighborhood);
        View inputState       = v.findViewById(R.id.item_state);
        View inputCity        = v.findViewById(R.id.item_city);

        etAddressName = inputAddressName.findViewById(R.id.et_data);
        etCep         = inputCep.findViewById(R.id.et_data);
        etAddress     = inputAddress.findViewById(R.id.et_data);
        etNumber      = inputNumber.findViewById(R.id.et_data);
        etCompliment  = inputCompliment.findViewById(R.id.et_data);
        etNeighborhood= inputNeighboor.findViewById(R.id.et_data);
        spinState     = inputState.findViewById(R.id.spin_data);
        spinCity      = inputCity.findViewById(R.id.spin_data);

        etAddressName.setHint(getString(R.string.address_name));
        etCep.setHint(getString(R.string.cep));
        etAddress.setHint(getString(R.string.address));
        etNumber.setHint(getString(R.string.number));
        etCompliment.setHint(getString(R.string.compliment));
        etNeighborhood.setHint(getString(R.string.neighborhood));

        // Only digits are typed; the hyphen in the CEP comes from the mask listener added in
        // setMask.
        etCep.setInputType(InputType.TYPE_CLASS_NUMBER);
        etNumber.setInputType(InputType.TYPE_CLASS_NUMBER);

        TextWatcher phoneWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void afterTextChanged(Editable editable) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int counter) {

            }
        };

        etCep.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Nine characters is the complete masked CEP, five digits, a hyphen and three
                // digits (e.g. 12345-678), so the lookup is requested only for a full code.
                if(etCep.getText().toString().length() == 9) {
                    presenter.getAddressByZipcode(etCep.getText().toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        setMask();
        setSpinners();

        // An existing address is sent for editing only when it has an id; otherwise its fields are
        // updated locally and nothing is sent. In create mode, the new Address is kept in the
        // field so addressSuccess can read what was saved.
        v.findViewById(R.id.btn_save).setOnClickListener(v -> {

            if(address!=null){
                setData(address);
                if(address.getId()!=null){
                    presenter.editAddress(address, address.getId());
                }
            }else{
                address = new Address();
                setData(address);
                presenter.addAddress(address);
            }
        });

    }

    private void setMask() {
        // Each '#' stands for one typed digit, and the hyphen is inserted after the fifth.
        MaskEditTextChangedListener maskEditTextChangedListener = new MaskEditTextChangedListener("#####-###", etCep);
        etCep.addTextChangedListener(maskEditTextChangedListener);
    }

    private void setSpinners() {
        // The spinners get no adapters here; the states arrive later through setStates, which also
        // triggers the first city load.
        stateSList = new ArrayList<>();
        citySList = new ArrayList<>();
        presenter.getStates();

        spinState.setOnItemSelectedListener(stateListener);
    }

    /**
     * A state chosen by the user loads that state's cities. A state set by the zipcode lookup does
     * not load them again, because setAddressByZipcode already asked for them. Instead it selects
     * the lookup's city in the current cityList, defaulting to index 0, and clears the flag so
     * later selections count as user-driven.
     */
    private AdapterView.OnItemSelectedListener stateListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            if(addressByZipcode==null) {//Este será null quando o estado não vier da busca pelo CEP
                presenter.getCitiesById(stateList.get(position).getId());
            }else{
                if(addressByZipcode.getCityId()!=null){
                    int index = 0;
                    for(int i=0; i<cityList.size(); i++){
                        if (addressByZipcode.getCityId() == cityList.get(i).getId()) {
                            index = i;
                        }
                    }
                    spinCity.setSelection(index);
                }

                addressByZipcode = null;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * State and city ids are found by matching the spinner's selected title against the list
     * titles; with no match the object keeps its previous ids, and with duplicate titles the last
     * match wins.
     */
    private void setData(Address object){
        if(etAddressName.getText()!=null) object.setName(etAddressName.getText().toString());
        if(etCep.getText()!=null)object.setZipcode(etCep.getText().toString());
        if(etAddress.getText()!=null)object.setStreet(etAddress.getText().toString());
        if(etNumber.getText()!=null)object.setNumber(etNumber.getText().toString());
        if(etCompliment.getText()!=null)object.setComplement(etCompliment.getText().toString());
        if(etNeighborhood.getText()!=null)object.setNeighborhood(etNeighborhood.getText().toString());
        for(int i=0; stateList!=null && i< stateList.size(); i++){
            if(spinState.getSelectedItem().toString().equals(stateList.get(i).getTitle())){
                object.setStateId(stateList.get(i).getId());
            }
        }
        for(int i = 0; cityList!=null && i<cityList.size(); i++){
            if(spinCity.getSelectedItem().toString().equals(cityList.get(i).getTitle())){
                object.setCityId(cityList.get(i).getId());
            }
        }
    }

    /**
     * Copies each non-null field of the saved address, except its name, into the session user and
     * sends it through presenter.updateUserData.
     */
    public void addressSuccess(){
        if(address.getZipcode()!=null)user.setZipcode(address.getZipcode());
        if(address.getStreet()!=null)user.setAddress(address.getStreet());
        if(address.getNumber()!=null)user.setNumber(address.getNumber());
        if(address.getComplement()!=null)user.setCompliment(address.getComplement());
        if(address.getNeighborhood()!=null)user.setNeighborhood(address.getNeighborhood());
        if(address.getState()!=null)user.setState(address.getState());
        if(address.getStateId()!=null)user.setStateId(address.getStateId());
        if(address.getCity()!=null)user.setCity(address.getCity());
        if(address.getCityId()!=null)user.setCityId(address.getCityId());

        presenter.updateUserData(user);
    }

    /**
     * Fills the form from the address being edited, and needs stateList already loaded (it is
     * called from setStates). An unknown state id falls back to index 0. Cities are then requested
     * for that state, and setCities selects address.getCityId.
     */
    private void setSelectedAddressData(){
        if(address.getName()!=null) etAddressName.setText(address.getName());
        if(address.getZipcode()!=null)etCep.setText(address.getZipcode());
        if(address.getStreet()!=null)etAddress.setText(address.getStreet());
        if(address.getNumber()!=null)etNumber.setText(address.getNumber());
        if(address.getComplement()!=null)etCompliment.setText(address.getComplement());
        if(address.getNeighborhood()!=null)etNeighborhood.setText(address.getNeighborhood());
        if(address.getStateId()!=null){
            int index = 0;
            for(int i=0; i<stateList.size(); i++){
                if(address.getStateId() == stateList.get(i).getId()){
                    index = i;
                }
            }
            spinState.setSelection(index);
            presenter.getCitiesById(stateList.get(index).getId());
        }
    }

    /**
     * Rebuilds the spinner titles from the given list. In create mode it loads the cities of the
     * first state, so the list must not be empty there.
     */
    public void setStates(List<SimpleObject> complexList){
        stateList = complexList;
        stateSList = new ArrayList<>();

        for(SimpleObject item : complexList){
            stateSList.add(item.getTitle());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, stateSList);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinState.setAdapter(adapter);

        if(address!=null) {
            setSelectedAddressData();
        }else{
            presenter.getCitiesById(complexList.get(0).getId());
        }
    }

    /**
     * The city to select is address.getCityId when editing, else user.getCityId, which is either
     * from the session or set by a zipcode lookup, else index 0. For example, cities [id 5, id 9]
     * with a city id of 9 select index 1.
     */
    public void setCities(List<SimpleObject> complexList){
        cityList = complexList;
        citySList = new ArrayList<>();

        for(SimpleObject item : complexList){
            citySList.add(item.getTitle());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, citySList);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinCity.setAdapter(adapter);
        int index = 0;
        if(address!=null){
            if(address.getCityId()!=null) {
                for (int i = 0; i < complexList.size(); i++) {
                    if (address.getCityId() == complexList.get(i).getId()) {
                        index = i;
                    }
                }
            }
        }else{//Quando nao possui nenhum endereco selecionado recebemos esta lista de cidades e o CEP ja selecionado
            if(user!=null && user.getCityId()!=null) {
                for (int i = 0; i < complexList.size(); i++) {
                    if (user.getCityId() == complexList.get(i).getId()) {
                        index = i;
                    }
                }
            }
        }
        spinCity.setSelection(index);

    }

    /**
     * Fills street and neighborhood from the lookup, selects its state, and stores its city id
     * where setCities will find it. That is the user, and also the address when editing.
     */
    public void setAddressByZipcode(LoggedInUser loggedInUser){
        addressByZipcode = loggedInUser;
        if(addressByZipcode.getAddress()!=null)etAddress.setText(addressByZipcode.getAddress());
        if(addressByZipcode.getNeighborhood()!=null)etNeighborhood.setText(addressByZipcode.getNeighborhood());
        if(addressByZipcode.getStateId()!=null){
            int index = 0;
            for(int i=0;i<stateList.size(); i++) {
                if (addressByZipcode.getStateId() == stateList.get(i).getId()) {
                   index = i;
                }
            }
            // This changes the in-memory session user before anything is saved, so setCities in
            // create mode selects the lookup's city.
            if(addressByZipcode.getCityId()!=null)user.setCityId(addressByZipcode.getCityId());
            if(address!=null && addressByZipcode.getCityId()!=null)address.setCityId(addressByZipcode.getCityId());//Editando, a cidade do CEP vale sobre a salva
            if(spinState.getSelectedItemPosition() == index)addressByZipcode = null;//Sem mudança de estado o listener não é chamado
            spinState.setSelection(index);
            // Cities are requested here explicitly, since stateListener skips the request while
            // addressByZipcode is set.
            presenter.getCitiesById(stateList.get(index).getId());
        }
    }


}
