package unnamed

import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

/** The lines of the report's accuracy chart (the name is the program's obfuscated one). */
class nn1(vararg dataSets: LineDataSet) : LineData(*dataSets)
