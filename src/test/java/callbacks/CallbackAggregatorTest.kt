package callbacks

import com.welvavex.util.android.ActivityTrackingApplication
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Waiting on several web-service callbacks: all succeed, one fails, or the time runs out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class CallbackAggregatorTest {

    private class Result(private val status: ErrorStatus) : ServiceResult {
        override fun getStatus() = status
    }

    /** A caller's callback: pending until the call ends. */
    private class Call : ResultCallback<Result> {
        @Volatile var done: Result? = null
        override fun getResult() = done
    }

    @Test fun theAggregateWaitsForEveryCallAndAFailureWins() {
        val first = Call(); val second = Call()
        val waiting = CallbackAggregator(linkedSetOf(first, second), null)
        val ok = Result(ErrorStatus.SUCCESS)
        first.done = ok
        assertNull(waiting.aggregatedResult)
        second.done = Result(ErrorStatus.SUCCESS)
        assertSame(ok, waiting.aggregatedResult)

        val third = Call(); val fourth = Call()
        val failing = CallbackAggregator(linkedSetOf(third, fourth), null)
        val failed = Result(ErrorStatus.FAILURE)
        fourth.done = failed
        // One failure ends the wait even while another call is still pending.
        assertSame(failed, failing.waitForResult(5_000, null))
    }

    @Test fun waitingEndsWithNoResultWhenTheTimeRunsOut() {
        val started = System.currentTimeMillis()
        assertNull(CallbackAggregator(setOf(Call()), null).waitForResult(200, null))
        assertTrue(System.currentTimeMillis() - started >= 200)
    }
}
