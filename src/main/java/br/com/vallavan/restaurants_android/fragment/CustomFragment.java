/*
 * Base for the app's screens: it keeps the fragment arguments in bundle from onCreate onward,
 * wires the shared toolbar title and back arrow, and offers update dialogs. setCustomToolbar needs
 * a view whose layout contains both toolbar ids.
 */
package br.com.vallavan.restaurants_android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.view.ICustomView;

public class CustomFragment extends Fragment {

    protected Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty Bundle so subclasses can read keys without a null check.
        bundle = getArguments() != null ? getArguments() : new Bundle();
    }

    protected void setCustomToolbar(View v, String title) {
        ((TextView) v.findViewById(R.id.tv_toolbar_title)).setText(title);
        v.findViewById(R.id.iv_toolbar_back).setOnClickListener(view -> requireActivity().onBackPressed());
    }

    protected void reloadCurrentFragment(String tag) {
        // Detaching and reattaching makes the fragment rebuild its view, which runs onCreateView
        // again.
        requireFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    protected void showUpdateIsNecessaryAlert() {
        // Not cancelable and has no button, so the user cannot close it and the screen stays
        // blocked.
        new AlertDialog.Builder(requireContext())
                .setTitle("Atualização necessária")
                .setMessage("Esta versão do aplicativo não é mais suportada. Atualize o aplicativo para continuar.")
                .setCancelable(false)
                .show();
    }

    protected void showThatCanUpdateAlert() {
        new AlertDialog.Builder(requireContext())
                .setTitle("Nova versão disponível")
                .setMessage("Uma nova versão do aplicativo está disponível. Recomendamos que você atualize.")
                .setPositiveButton("OK", null)
                .setOnDismissListener(dialog -> {
                    // Dismissing re-enables the screen only when the subclass implements
                    // ICustomView.
                    if (this instanceof ICustomView) ((ICustomView) this).enableScreenUsage();
                })
                .show();
    }
}
