package ad.promo;

import com.google.gson.reflect.TypeToken;
import com.priverex.story.maker.pro.network.pojo.commonconfig.CommonConfigRes;

/** Gives Gson the CommonConfigRes type for reading the cached config JSON. */
public final class ConfigTypeToken extends TypeToken<CommonConfigRes> {
}
