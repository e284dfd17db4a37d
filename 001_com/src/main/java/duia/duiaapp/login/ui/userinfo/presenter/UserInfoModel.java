/*
 * Builds the account-screen requests on the RestClassApi service and passes each one with its
 * callbacks to the inherited deploy.
 */
package duia.duiaapp.login.ui.userinfo.presenter;

import com.evdanix.tool_core.base.basemvp.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.io.File;
import java.util.List;

import duia.duiaapp.login.api.RestClassApi;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The account server calls of the account screens.
 */
public class UserInfoModel extends BaseModel<RestClassApi> {
    @Override
    protected RestClassApi initApi() {
        return ServiceGenerator.getService(RestClassApi.class);
    }

    public void uploadHeadPic(int userId, File file, MVPModelCallbacks<String> callbacks) {
        // The user id travels as a plain-text multipart part next to the image.
        RequestBody id = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(userId));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        deploy(getApi().uploadHeadPic(id, part), callbacks);
    }

    public void changeNick(int userId, String oldName, String newName, MVPModelCallbacks<List<String>> callbacks) {
        // Both the old and new names are sent to the server along with the user id.
        deploy(getApi().updateUserName(userId, oldName, newName), callbacks);
    }
}
