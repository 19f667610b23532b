/*
 * Loads a raw JSON resource of languages into a map once, at construction, and exposes it through
 * languages. Each top-level JSON key maps to one Language holding name, code and font fields plus
 * three texts in TextOptionData.
 */
package sensory

import android.content.Context
import com.pelvinex.R
import org.json.JSONObject

class LanguageCatalog(context: Context) {
    val languages: HashMap<String, Language>

    init {
        context.resources.openRawResource(R.raw.languages).bufferedReader().use {
            val jsonContent = it.readText()
            // The cast holds since parseLanguages builds a HashMap; use closes the reader even if
            // parsing throws.
            languages = parseLanguages(jsonContent) as HashMap<String, LanguageCatalog.Language>
            "${languages.size} supported languages has been loaded into the memory cache."
        }
    }

    fun parseLanguages(jsonContent: String): Map<String, Language> {
        val jsonObject = JSONObject(jsonContent)
        val languages = HashMap<String, Language>()
        // Map keys are the JSON keys, not the code field; an empty object gives an empty map, and
        // a missing field makes getString or getJSONObject throw.
        jsonObject.keys().forEach { key ->
            val languageObject = jsonObject.getJSONObject(key)
            val name = languageObject.getString("name")
            val code = languageObject.getString("code")
            val fontFamily = languageObject.getString("fontFamily")
            val fontNames = languageObject.getString("fontNames")
            val dataObject = languageObject.getJSONObject("data")
            val approve = dataObject.getString("approve")
            val success = dataObject.getString("success")
            val complete = dataObject.getString("complete")
            val data = TextOptionData(approve, success, complete)
            val language = Language(name, code, fontFamily, fontNames, data)
            languages[key] = language
        }
        return languages
    }

    data class Language(
        val name: String,
        val code: String,
        val fontFamily: String,
        val fontNames: String,
        val data: TextOptionData
    )

    data class TextOptionData(
        val approve: String,
        val success: String,
        val complete: String
    )
}
