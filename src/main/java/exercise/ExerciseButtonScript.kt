package exercise

/**
 * The script of the valve-exercise button: ObservationDefinitions makes a FieldTypeJavaScript field
 * carrying it for an inspection question described as "wachs_exercise_button". The script did not
 * come with the project and nothing in it tells what it does, so the field carries an empty script
 * and the button runs nothing.
 */
object ExerciseButtonScript {
    const val javaScript = ""
}
