package miritro.quixange.user.api;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

import miritro.quixange.user.pojo.APIError;

/**
 * Reads the JSON error body of a failed response into an APIError.
 */
public class ErrorParser {

    /**
     * A missing or unreadable body gives an empty APIError, whose status 0 leads callers to their
     * default text. The error body can be read only once.
     */
    public static APIError parseError(Response<?> response) {
        Converter<ResponseBody, APIError> converter = ApiClient.getClient()
                .responseBodyConverter(APIError.class, new Annotation[0]);

        ResponseBody body = response.errorBody();
        if (body == null) {
            return new APIError();
        }

        APIError error;
        try {
            error = converter.convert(body);
        } catch (IOException | JsonParseException e) {
            return new APIError();
        }
        return error != null ? error : new APIError();
    }
}
