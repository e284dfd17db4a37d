/*
 * Parses an Alipay result string by splitting it on ; and taking each part's text between key={
 * and its last }; missing parts stay empty, as all do for a null input.
 */
package unnamed

/**
 * An Alipay answer ("resultStatus={9000};memo={...};result={...}") split into its parts.
 */
class PayResult(rawResult: String?) {
    var resultStatus: String = ""
        private set
    var result: String = ""
        private set
    var memo: String = ""
        private set

    init {
        rawResult?.split(";")?.forEach { part ->
            when {
                part.startsWith("resultStatus") -> resultStatus = valueOf(part, "resultStatus")
                // resultStatus is tested first because it also starts with "result"; e.g.
                // "result={ok}" sets result to "ok".
                part.startsWith("result") -> result = valueOf(part, "result")
                part.startsWith("memo") -> memo = valueOf(part, "memo")
            }
        }
    }

    private fun valueOf(content: String, key: String): String {
        val prefix = "$key={"
        return content.substring(content.indexOf(prefix) + prefix.length, content.lastIndexOf("}"))
    }

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
