/*
 * Compares the installed app version with the minimum and current versions the server reports,
 * then tells the presenter which outcome applies: a forced update, a recommended update, or
 * enabled screen use. An incomplete response ends in enableScreenUsage, and so does each
 * overridden failure callback. As a result, a version check that cannot complete does not leave
 * the presenter without a call.
 */
package br.com.vallavan.restaurants_android.model;

import android.app.Activity;
import android.content.pm.PackageManager;

import br.com.vallavan.restaurants_android.dto.VersionNumber;
import br.com.vallavan.restaurants_android.network.ProfileApi;
import br.com.vallavan.restaurants_android.presenter.ICustomPresenter;

import io.github.g00fy2.versioncompare.Version;

import retrofit2.Call;
import retrofit2.Response;

public class CustomModel implements ICustomModel {

    private ICustomPresenter presenter;

    public CustomModel(ICustomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getAppVersion(Activity activity) {
        new ProfileApi<VersionNumber>(activity) {
            @Override
            public void onSuccess(Response<VersionNumber> response) {

                // Stays empty if the package lookup throws, and the check below treats that like a
                // missing server value.
                String currentVersion = "";
                try {
                    currentVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                VersionNumber versionNumberArg = response.body();

                if (versionNumberArg != null
                        && versionNumberArg.getMinimumVersion() != null
                        && !currentVersion.isEmpty()
                        && versionNumberArg.getCurrentVersion() != null) {

                    // For example, installed 1.2.0 with minimum 1.3.0 forces an update. Installed
                    // 1.3.0 with minimum 1.3.0 and current 1.4.0 only recommends one. Installed
                    // 1.4.0 with the same values enables the screen.
                    boolean isCurrentVersionLowerThanMinVersion = new Version(currentVersion).isLowerThan(versionNumberArg.getMinimumVersion());
                    boolean isCurrentVersionLowerThanCurrentVersion = new Version(currentVersion).isLowerThan(versionNumberArg.getCurrentVersion());

                    // The minimum is tested first, so a version below both thresholds gets the
                    // forced update rather than the recommendation.
                    if (isCurrentVersionLowerThanMinVersion)
                        presenter.updateApp();
                    else {

                        if (isCurrentVersionLowerThanCurrentVersion)
                            presenter.recommendToUpdateApp();
                        else
                            presenter.enableScreenUsage();

                    }
                }
                else
                    presenter.enableScreenUsage();
            }

            @Override
            public void onFailure(Response<VersionNumber> response) {
                presenter.enableScreenUsage();
            }

            @Override
            public void onFailure(Call<VersionNumber> call, Throwable t) {
                // Keeps the default network error handling before enabling the screen.
                super.onFailure(call, t);
                presenter.enableScreenUsage();
            }

            @Override
            public void onFailureValidation(Response<VersionNumber> response) {
                presenter.enableScreenUsage();
            }

        }.getAppVersion();
    }


}
