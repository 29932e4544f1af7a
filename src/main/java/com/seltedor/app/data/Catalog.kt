/*
 * Holds the app's fixed content in one singleton: seven categories with their practices and rows,
 * shop entries, products, recommended practices, courses and a weekly class schedule. Categories
 * are found with byId, courses with courseById and sessions with sessionById, each by a linear
 * search. practiceById instead reads a lazily built map that flattens category sections, category
 * rows and recommended practices into one PracticeRef shape. That map is computed once, on first
 * use, from read-only lists. minutesOf turns free-form meta or duration text into a minute count.
 */
package com.seltedor.app.data

import com.seltedor.app.R
import com.seltedor.app.ui.theme.airGreen
import com.seltedor.app.ui.theme.mossGreen

/**
 * Статический каталог: категории с практиками, товары, рекомендации,
 * курсы и недельное расписание занятий.
 */
object Catalog {

    /** Краткая ссылка на практику по её id. */
    data class PracticeRef(
        val id: String,
        val title: String,
        val meta: String,
        val art: Art,
        val photoRes: Int? = null,
    )

    /**
     * Keeps the first entry for an id and silently drops later ones, so the order of calls in
     * practiceIndex decides whose title, meta, art and photo survive for a repeated id.
     */
    private fun addToIndex(m: LinkedHashMap<String, PracticeRef>, id: String, title: String, meta: String, art: Art, photo: Int?) {
        if (!m.containsKey(id)) m[id] = PracticeRef(id, title, meta, art, photo)
    }

    /** Все практики по id; при повторе id остаётся первая найденная запись. */
    val practiceIndex: Map<String, PracticeRef> by lazy {
        // A LinkedHashMap keeps insertion order: categories in the order of all, each category's
        // sections before its rows, and recommended practices last. The lazy delegate matters
        // because all and recommended are declared further down. Object properties initialise top
        // to bottom, so building the map eagerly here would read them before they are set.
        val m = LinkedHashMap<String, PracticeRef>()
        for (c in all) {
            // Section titles are ignored; only the practice lists are walked, and each Practice
            // brings its own photoRes.
            for ((_, list) in c.sections) for (p in list) addToIndex(m, p.id, p.title, p.meta, p.art, p.photoRes)
            // Rows have no photo in this index, so null is passed, and their duration text, such
            // as "8 minutes", fills the meta slot.
            for (r in c.rows) addToIndex(m, r.id, r.title, r.duration, r.art, null)
        }
        // Recommended practices are added after every category entry, so a recommended id that
        // also appeared in a category would keep the category version.
        for (p in recommended) addToIndex(m, p.id, p.title, p.meta, p.art, p.photoRes)
        m
    }

    /**
     * Throws NoSuchElementException when no category has the id, unlike the nullable lookups;
     * callers must pass one of the ids in all.
     */
    fun byId(id: String): Category = all.first { it.id == id }
    /**
     * Returns null for any id outside the index, including shopCategories and products. For
     * example, "nutrition" is a shop entry and a category id but no practice, so this returns null
     * for it.
     */
    fun practiceById(id: String): PracticeRef? = practiceIndex[id]

    /** Первое число из meta в минутах (в пределах 1..120); если числа нет — 10. */
    fun minutesOf(meta: String): Int = Regex("""\d+""").find(meta)
        ?.value?.toIntOrNull()?.coerceIn(1, 120) ?: 10

    /**
     * count is a fixed label written by hand and is not derived from the sections or rows. hueDeg
     * is set to -1f only here and in dance; the other categories take Category's default.
     */
    val breathe: Category = Category(
        id = "breathe", title = "Дыхание", shortTitle = "Дыхание",
        count = "8 практик", art = Art.HeroLotus,
        background = mossGreen, accent = airGreen, circleLight = true,
        description = "Осознанное дыхание возвращает спокойствие и наполняет энергией.",
        dirImg = R.drawable.dir_breath, spaceImg = R.drawable.space_breath, hueDeg = -1f,
        sections = listOf(
            "практики" to listOf(
                Practice("trust", "trust, trust, trust", "14 min. meditation", "Petra Lind", art = Art.BeardedMan),
                Practice("just-breathe", "just breathe", "14 min. practise", "Tom Reed", art = Art.PortraitBw),
            ),
            "глубже" to listOf(
                Practice("sound-of-soul", "sound of soul", "14 min. meditation", "Clara Fox", art = Art.SingingBowl),
                Practice("strong-voice", "strong voice", "60 min. foclass", "Victor B", art = Art.StageSinger),
            ),
        ),
        tags = listOf("Разум", "Тело"),
    )

    /**
     * These practices pass an extra empty string after the fourth positional argument, which
     * breathe's entries leave to its default. The single row enters practiceIndex through the rows
     * loop.
     */
    val water: Category = Category(
        id = "water", title = "Вода", shortTitle = "Вода",
        count = "6 практик", art = Art.HeroLotus,
        background = mossGreen, accent = airGreen, circleLight = true,
        description = "Сила воды: ритуалы, дыхание у воды и контрастные практики для тонуса.",
        dirImg = R.drawable.dir_water, spaceImg = R.drawable.space_water,
        sections = listOf(
            "практики" to listOf(
                Practice("water-ritual", "ритуал воды", "12 min. practise", "Lena", "", art = Art.PalmSunset),
                Practice("calm-stream", "поток покоя", "15 min. relax", "nature sound", "", art = Art.PinkClouds),
            ),
        ),
        rows = listOf(
            ListItem("contrast", "контрастный душ", "8 minutes", Art.CalmHand),
        ),
        tags = listOf("Тело", "Энергия"),
    )

    /**
     * nutrition has no rows, so only its two section practices reach practiceIndex. Its id also
     * matches a shopCategories entry, but the lists are separate and only this one is indexed.
     */
    val nutrition: Category = Category(
        id = "nutrition", title = "Питание", shortTitle = "Питание",
        count = "10 практик", art = Art.HeroLotus,
        background = mossGreen, accent = airGreen, circleLight = true,
        description = "Осознанное питание и баланс — без крайностей, в гармонии с телом.",
        dirImg = R.drawable.dir_nutrition, spaceImg = R.drawable.space_nutrition,
        sections = listOf(
            "практики" to listOf(
                Practice("conscious-food", "осознанное питание", "10 min. workshop", "Olga", "", art = Art.SaladBowl),
                Practice("gentle-detox", "мягкий детокс", "20 min. course", "Olga", "", art = Art.CalmMind),
            ),
        ),
        tags = listOf("Тело"),
    )

    /**
     * The row "audiobook-life" and the practice "intention" share Art.Audiobook. Art values are
     * not unique, and several entries across categories reuse the same one.
     */
    val word: Category = Category(
        id = "word", title = "Слово", shortTitle = "Слово",
        count = "7 практик", art = Art.HeroBook,
        background = mossGreen, accent = airGreen, circleLight = true,
        description = "Слово исцеляет: аффирмации, дневник благодарности и сила намерения.",
        dirImg = R.drawable.dir_word, spaceImg = R.drawable.space_word,
        sections = listOf(
            "практики" to listOf(
                Practice("affirmations", "аффирмации дня", "5 min. practise", "Vera", "", art = Art.GratitudeJournal),
                Practice("intention", "сила намерения", "12 min. meditation", "Vera", "", art = Art.Audiobook),
            ),
        ),
        rows = listOf(
            ListItem("audiobook-life", "Аудиокнига жизни", "10 minutes", Art.Audiobook),
        ),
        tags = listOf("Разум"),
    )

    /**
     * energy has two sections, and their entries are indexed in the order listed, so section order
     * sets precedence for any repeated id. Meta like "20 мин · подготовка тела" still gives 20
     * from minutesOf, because it only looks for a digit run.
     */
    val energy: Category = Category(
        id = "energy", title = "Энергия", shortTitle = "Энергия",
        count = "13 практик", art = Art.HeroDancer,
        background = mossGreen, accent = airGreen, circleLight = true,
        description = "Управление энергией: цигун, медитации потока, пробуждение силы и практики внетелесного опыта (ВТО). Тета-волны и бинауральные ритмы из раздела «Музыка» помогают входить в фазу.",
        dirImg = R.drawable.hero_energy, spaceImg = R.drawable.space_energy,
        sections = listOf(
            "практики" to listOf(
                Practice("qigong-flow", "цигун: поток", "20 min. practise", "Pavel", art = Art.YogaEnergy, photoRes = R.drawable.prac_qigong),
                Practice("energy-rise", "пробуждение силы", "30 min. ceremony", "Pavel", art = Art.KundaliniDark, photoRes = R.drawable.prac_flame),
            ),
            "ВТО · внетелесный опыт" to listOf(
                Practice("obe-relax", "ВТО: глубокая релаксация", "20 мин · подготовка тела", "Pavel", art = Art.MeditationCalm, photoRes = R.drawable.vto_relax),
                Practice("obe-phase", "ВТО: фаза и вибрации", "30 мин · вход в фазу", "Pavel", art = Art.KundaliniDark, photoRes = R.drawable.vto_phase),
                Practice("obe-separation", "ВТО: техники разделения", "25 мин · практика", "Pavel", art = Art.GongMoon, photoRes = R.drawable.vto_separation),
                Practice("astral-journey", "Астральное путешествие", "40 мин · ведомая медитация", "Ruslan T.", art = Art.GongMoon, photoRes = R.drawable.vto_separation),
            ),
        ),
        rows = listOf(
            ListItem("flow-med", "медитация потока", "15 minutes", Art.MeditationCalm),
        ),
        tags = listOf("Энергия", "Тело", "ВТО"),
    )

    /**
     * dance is the only category with banners. practiceIndex does not read banners, so ids such as
     * "body-control" return null from practiceById.
     */
    val dance: Category = Category(
        id = "dance", title = "Танец", shortTitle = "Танец",
        count = "12 практик", art = Art.HeroDancer,
        background = mossGreen, accent = airGreen, circleLight = true,
        description = "Свободное движение освобождает тело и эмоции — танец как практика.",
        dirImg = R.drawable.dir_dance, spaceImg = R.drawable.space_dance, hueDeg = -1f,
        sections = listOf(
            "практики" to listOf(
                Practice("dance-eat-sing", "dance, eat, sing", "14 min. workshop", "Sofia", art = Art.DanceYellow),
                Practice("dance-doc", "dance doc", "14 min. practise", "Iris", art = Art.BalletSunset),
            ),
        ),
        banners = listOf(
            Banner("body-control", "body control practise", Art.BodyControlRed),
            Banner("kundaliny", "kundaliny rise up", Art.KundaliniDark),
        ),
        tags = listOf("Тело", "Энергия"),
    )

    /**
     * For the meta "20 мин · 528 Гц", minutesOf takes the first digit run, 20, and ignores 528. If
     * the order were reversed, 528 would be clamped to 120. The description is two literals joined
     * with +.
     */
    val music: Category = Category(
        id = "music", title = "Музыка", shortTitle = "Музыка",
        count = "20 практик", art = Art.HeroBowl,
        background = mossGreen, accent = airGreen, circleLight = true,
        description = "Звук и музыка возвращают в баланс: чаши, частоты и мелодии для души. " +
            "Частотная музыка — бинауральные ритмы, сольфеджио и Альфа/Бета/Тета-волны — для медитации, фокуса и входа в ВТО.",
        dirImg = R.drawable.dir_music, spaceImg = R.drawable.space_music,
        sections = listOf(
            "практики" to listOf(
                Practice("singing-bowls", "поющие чаши", "20 min. meditation", "Master Sonam", art = Art.SingingBowl, photoRes = R.drawable.prac_bowl),
                Practice("relax-music", "relax music", "5 min. music", "Tropical sound", "", art = Art.PalmSunset, photoRes = R.drawable.prac_relax),
            ),
            "частоты · ВТО и медитация" to listOf(
                Practice("binaural-beats", "бинауральные ритмы", "25 мин · частоты", "Soul FM", art = Art.Headphones, photoRes = R.drawable.freq_binaural),
                Practice("solfeggio", "частотное сольфеджио", "20 мин · 528 Гц", "Soul FM", art = Art.TuningFork, photoRes = R.drawable.freq_solfeggio),
                Practice("alpha-waves", "Альфа-волны", "30 мин · расслабление", "Soul FM", art = Art.SoundWaves, photoRes = R.drawable.freq_alpha),
                Practice("theta-waves", "Тета-волны · ВТО", "40 мин · глубокая фаза", "Soul FM", art = Art.GongMoon, photoRes = R.drawable.freq_alpha),
                Practice("beta-waves", "Бета-волны", "20 мин · фокус", "Soul FM", art = Art.SoundWaves, photoRes = R.drawable.freq_alpha),
            ),
        ),
        rows = listOf(
            ListItem("notes-emotion", "notes of your emotion", "10 minutes", Art.SheetMusic),
            ListItem("soul-melody", "soul melody", "20 minutes", Art.PianoKeys),
        ),
        tags = listOf("Разум", "Энергия", "Частоты", "ВТО"),
    )

    /**
     * This order is the order practiceIndex walks categories and byId searches them. A category
     * left out of this list is missing from both.
     */
    val all: List<Category> = listOf(breathe, water, nutrition, word, energy, dance, music)

    /**
     * Shop entries reuse the Practice type but stay out of practiceIndex. Their meta, like "15
     * min.", still parses with minutesOf, giving 15.
     */
    val shopCategories: List<Practice> = listOf(
        Practice("nutrition", "Conscious nutrition", "10 min.", "Changing our attitude towards nutrition", "",
            art = Art.SaladBowl),
        Practice("keep-calm", "Keep Calm", "15 min.", "Find your balance in every hard moment", "",
            art = Art.CalmHand),
    )

    /**
     * Products take id, name, text and art positionally. Their ids are separate from practice ids,
     * and this object has no lookup by product id.
     */
    val products: List<Product> = listOf(
        Product("lions-mane", "Soul Orangerie — Lion's Mane",
            "Soul orangerie works as a seller for many growers of lemons. Lemons are easy to spot in your produce aisle. They are just like regular bio lemons, but they will usually have a few more scars on", Art.PouchMushroom),
        Product("green-blend", "Soul Orangerie — Green Blend",
            "Soul orangerie works as a seller for many growers of lemons. Lemons are easy to spot in your produce aisle. They are just like regular bio lemons, but they will usually have a few more scars on", Art.PouchGreen),
    )

    /** Рекомендуемые практики. */
    val recommended: List<Practice> = listOf(
        Practice("yoga-energy", "Йога для энергии", "20 мин", art = Art.YogaEnergy, photoRes = R.drawable.rec_yoga_energy),
        Practice("calm-meditation", "Медитация спокойствия", "10 мин", art = Art.MeditationCalm, photoRes = R.drawable.rec_meditation_calm),
        Practice("gratitude-journal", "Дневник благодарности", "5 мин", art = Art.GratitudeJournal, photoRes = R.drawable.rec_gratitude_journal),
        Practice("qigong", "Цигун", "15 мин", art = Art.YogaEnergy, photoRes = R.drawable.rec_qigong),
    )

    /**
     * duration is display text such as "8 мин", not a number; minutesOf would read it as 8.
     */
    data class Lesson(
        val id: String,
        val title: String,
        val duration: String,
    )

    /**
     * subtitle is fixed text and is not computed from the size of lessons.
     */
    data class Course(
        val id: String,
        val title: String,
        val subtitle: String,
        val lessons: List<Lesson>,
    )

    /** Занятие в сетке недели. weekday: 0 = Понедельник … 6 = Воскресенье. */
    data class ClassSession(
        val id: String,
        val title: String,
        val instructor: String,
        val type: String,
        val weekday: Int,
        val time: String,
        val durationMin: Int,
    )

    /**
     * Lesson ids extend their course id with a running number, as in "c-breath-2". courseById
     * matches only course ids, so passing it a lesson id returns null.
     */
    val courses: List<Course> = listOf(
        Course("c-mindful", "Основы осознанности", "7 уроков · 2 недели", listOf(
            Lesson("c-mindful-1", "Что такое осознанность", "8 мин"),
            Lesson("c-mindful-2", "Дыхание как якорь", "10 мин"),
            Lesson("c-mindful-3", "Сканирование тела", "12 мин"),
            Lesson("c-mindful-4", "Осознанность в движении", "10 мин"),
            Lesson("c-mindful-5", "Практика благодарности", "7 мин"),
        )),
        Course("c-breath", "Дыхание и спокойствие", "5 уроков · 1 неделя", listOf(
            Lesson("c-breath-1", "Диафрагмальное дыхание", "9 мин"),
            Lesson("c-breath-2", "Дыхание по квадрату", "8 мин"),
            Lesson("c-breath-3", "Удлинённый выдох", "10 мин"),
            Lesson("c-breath-4", "Дыхание перед сном", "12 мин"),
        )),
        Course("c-food", "Осознанное питание", "8 уроков · 3 недели", listOf(
            Lesson("c-food-1", "Слушать тело", "9 мин"),
            Lesson("c-food-2", "Без крайностей", "11 мин"),
            Lesson("c-food-3", "Ритм и баланс", "10 мин"),
        )),
        Course("c-energy", "Энергия и поток", "6 уроков · 2 недели", listOf(
            Lesson("c-energy-1", "Цигун: основы", "12 мин"),
            Lesson("c-energy-2", "Поток энергии", "15 мин"),
            Lesson("c-energy-3", "Заземление", "10 мин"),
        )),
    )

    /**
     * Both lookups scan their list and return the first match or null. sessionById reads schedule,
     * which is declared below; that works inside a function because the function runs only after
     * the object has finished initialising.
     */
    fun courseById(id: String): Course? = courses.find { it.id == id }
    fun sessionById(id: String): ClassSession? = schedule.find { it.id == id }

    /**
     * Sessions are listed by weekday (0 = Monday) and then by start time within a day; Thursday,
     * for example, has 07:30 before 21:00. time is "HH:mm" text, while durationMin is an integer.
     * The first session therefore spans 08:00 plus 60 minutes, ending at 09:00.
     */
    val schedule: List<ClassSession> = listOf(
        ClassSession("se-mon-yoga", "Утренняя йога", "Ирина Полякова", "йога", 0, "08:00", 60),
        ClassSession("se-mon-breath", "Дыхание спокойствия", "Павел Орлов", "дыхание", 0, "19:00", 45),
        ClassSession("se-tue-dance", "Танцевальный поток", "Вера Соколова", "танец", 1, "18:30", 60),
        ClassSession("se-wed-sound", "Поющие чаши", "Мастер Сонам", "звук", 2, "20:00", 50),
        ClassSession("se-thu-qigong", "Цигун: энергия", "Павел Орлов", "энергия", 3, "07:30", 45),
        ClassSession("se-thu-medit", "Вечерняя медитация", "Ирина Полякова", "медитация", 3, "21:00", 30),
        ClassSession("se-fri-nutrition", "Осознанное питание", "Ольга Ланская", "питание", 4, "17:00", 60),
        ClassSession("se-sat-flow", "Йога-поток выходного", "Ирина Полякова", "йога", 5, "10:00", 75),
        ClassSession("se-sun-sound", "Гонг-медитация", "Руслан Т.", "звук", 6, "12:00", 60),
    )
}
