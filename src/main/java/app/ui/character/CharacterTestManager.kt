/*
 * Singleton that fetches character tests while its list is empty, then cycles through them in
 * order and picks two distinct answers at random for each. Only a successful non-null response
 * replaces the list, and only tests with at least two answers are kept.
 */
package app.ui.character

import com.lorvevia.magictalk.api.ApiErrorMessage
import com.lorvevia.magictalk.api.BaseApiListener
import com.lorvevia.magictalk.api.ChoiceAPI
import com.lorvevia.magictalk.api.RetrofitAdapter
import com.lorvevia.magictalk.data.Character
import com.lorvevia.magictalk.data.CharacterChoice
import com.lorvevia.magictalk.data.CharacterTest
import java.util.Random

// 性格小测试：从服务端取题，轮流出题，按所选答案给出角色
object CharacterTestManager {

    private val tests = ArrayList<CharacterTest>()
    private val random = Random()
    private var index = -1
    private var loading = false

    // 有题可出时可用；首次查询时开始取题
    val isEnabled: Boolean
        get() {
            // Reports only what is loaded at this moment, so a fetch started here shows up on a
            // later query. A failed fetch is retried by the next query made while the list is
            // empty.
            if (tests.isEmpty()) {
                load()
            }
            return tests.isNotEmpty()
        }

    private fun load() {
        if (loading) {
            return
        }
        loading = true
        RetrofitAdapter.getInstance().create(ChoiceAPI::class.java).getCharacterTest()
            .enqueue(object : BaseApiListener<ArrayList<CharacterTest>>() {
                override fun onApiSuccess(response: ArrayList<CharacterTest>?) {
                    loading = false
                    if (response != null) {
                        tests.clear()
                        tests.addAll(response.filter { it.answer.size >= 2 })
                    }
                }

                override fun onApiFailure(failure: ApiErrorMessage?) {
                    loading = false
                }
            })
    }

    // 下一道题：从答案中选出两个选项，清掉上次结果
    fun nextTest(): CharacterTest {
        // Needs a non-empty list, because with size zero the modulo throws ArithmeticException.
        // index starts at -1, so the first call returns the test at index 0.
        index = (index + 1) % tests.size
        val test = tests[index]
        val first = random.nextInt(test.answer.size)
        // Drawing from size-1 and shifting up skips first. With 3 answers and first=1, a draw of 1
        // gives 2 and a draw of 0 stays 0.
        var second = random.nextInt(test.answer.size - 1)
        if (second >= first) {
            second++
        }
        test.answer1 = test.answer[first]
        test.answer2 = test.answer[second]
        test.result = null
        return test
    }

    // 按所选答案给出其中一个角色
    fun getResult(choice: CharacterChoice): Character? {
        if (choice.cartoon.isEmpty()) {
            return null
        }
        return choice.cartoon[random.nextInt(choice.cartoon.size)]
    }
}
