// Stand-in for the app's own backend (AuthConfig.BASE_URL), which can't be had: a small local
// replacement that serves the endpoints the app's clients (data/*Api.kt) call, from in-memory
// state seeded from stubs/seed.json (changes are lost on restart). It also mounts the stand-in
// radio station (radio.js). Payments (billing) and OAuth sign-in are plain stand-ins: every
// payment answers unpaid with a confirmation URL of this server (/pay/<id>), never "paid"; OAuth
// redirects straight back with a token of a seeded user.
// Start: node stubs/server.js   (env PORT, default 8787; binds 127.0.0.1). Node 20, no dependencies.
'use strict';
const http = require('node:http'), crypto = require('node:crypto'), fs = require('node:fs'), path = require('node:path');
const radio = require('./radio');

const PORT = Number(process.env.PORT) || 8787;
const S = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
let seq = 100;
const newId = (p) => `${p}-${++seq}`;
const now = () => new Date().toISOString();
// Seed live classes may give startsAt as "+<days>d HH:MM", relative to today.
for (const c of S.liveClasses) {
  const m = /^\+(\d+)d (\d\d:\d\d)$/.exec(c.startsAt);
  if (m) c.startsAt = `${new Date(Date.now() + m[1] * 864e5).toISOString().slice(0, 10)}T${m[2]}`;
}

// ---- JWT-shaped tokens: base64url(header).base64url(payload).HMAC-SHA256 ----
const b64 = (o) => Buffer.from(JSON.stringify(o)).toString('base64url');
const sign = (data) => crypto.createHmac('sha256', process.env.STUB_SECRET || S.secret).update(data).digest('base64url');
function tokenFor(u) {
  const data = `${b64({ alg: 'HS256', typ: 'JWT' })}.${b64({ userId: u.id, role: u.role, name: u.name, iat: Math.floor(Date.now() / 1000) })}`;
  return `${data}.${sign(data)}`;
}
function auth(req) {
  const m = /^Bearer (.+)$/.exec(req.headers.authorization || '');
  const parts = m ? m[1].split('.') : [];
  if (parts.length !== 3) return null;
  const a = Buffer.from(sign(`${parts[0]}.${parts[1]}`)), b = Buffer.from(parts[2]);
  if (a.length !== b.length || !crypto.timingSafeEqual(a, b)) return null;
  try { return user(JSON.parse(Buffer.from(parts[1], 'base64url')).userId); } catch { return null; }
}

// ---- state helpers ----
const user = (id) => S.users.find((u) => u.id === id) || null;
const isTeacher = (u) => u && (u.role === 'teacher' || u.role === 'admin');
function notify(userId, type, title, message, icon, link) {
  S.notifications.push({ id: newId('n'), userId, type, title, message, icon, link, read: false, createdAt: now() });
}
// Billing stand-in: every payment becomes a pending order with a confirmation URL of this server.
function bill(req, u, kind, items, extra = {}) {
  const o = { id: newId('o'), userId: u.id, kind, items, total: items.reduce((s, i) => s + i.price * (i.qty || 1), 0),
    status: 'pending', createdAt: now(), ...extra };
  S.orders.push(o);
  return { o, confirmationUrl: `http://${req.headers.host || `127.0.0.1:${PORT}`}/pay/${o.id}` };
}
const paidRevenue = (since = '') => S.orders.filter((o) => o.status === 'paid' && o.createdAt >= since).reduce((s, o) => s + o.total, 0);
const enrolled = (u, c) => !!u && S.enrollments.some((e) => e.userId === u.id && e.courseId === c.id);
const canRead = (u, c) => enrolled(u, c) || (!!u && c.authorId === u.id);
const courseOut = (c, u) => ({ id: c.id, title: c.title, description: c.description, category: c.category, price: c.price,
  isFree: c.isFree, author: user(c.authorId)?.name || '', chapters: c.chapters.length, enrolled: enrolled(u, c) });
const classOut = (c, u) => ({ ...c, booked: S.classBookings.filter((b) => b.classId === c.id).length,
  mine: !!u && S.classBookings.some((b) => b.classId === c.id && b.userId === u.id), instructorName: user(c.instructorId)?.name || '' });
const byStart = (a, b) => a.startsAt.localeCompare(b.startsAt);
const teacherOut = (t) => ({ id: t.id, name: t.name, avatar: prof(t).avatar, headline: prof(t).headline, cover: prof(t).cover,
  location: prof(t).location, followers: S.follows.filter((f) => f.teacherId === t.id).length,
  courses: S.courses.filter((c) => c.authorId === t.id).length });
const prof = (t) => (S.teachers[t.id] ||= { avatar: '', cover: '', location: '', headline: '', bio: '', socials: {}, acceptDonations: true,
  specialties: [], methods: [], programs: [], audio: [], books: [] });
const teacher = (id) => { const t = user(id); return t && t.role === 'teacher' ? t : null; };
// Schedule events (Catalog.schedule ids) a teacher sees: those under her name, else all (as the cabinet shows).
function myEvents(u) {
  const ids = Object.keys(S.schedule).filter((id) => S.schedule[id] === u.name);
  return ids.length ? ids : Object.keys(S.schedule);
}

// ---- routes: [method, pattern, needs ('user' | 'admin' | 'teacher' | null), handler(ctx) → [status, body] or its promise] ----
const routes = [];
const on = (method, pattern, needs, fn) => routes.push({ method, re: new RegExp(`^${pattern.replace(/:\w+/g, '([^/]+)')}$`), needs, fn });

on('POST', '/api/login', null, ({ body }) => {
  const u = S.users.find((x) => x.email === String(body.email || '').trim().toLowerCase() && x.password === body.password);
  return u ? [200, { success: true, token: tokenFor(u), user: { id: u.id, name: u.name, email: u.email, role: u.role } }]
    : [401, { success: false, error: 'Неверный email или пароль' }];
});
on('POST', '/api/signup', null, ({ body }) => {
  const email = String(body.email || '').trim().toLowerCase();
  if (!email || !body.password) return [400, { success: false, error: 'Укажите email и пароль' }];
  if (S.users.some((x) => x.email === email)) return [409, { success: false, error: 'Этот email уже зарегистрирован' }];
  const u = { id: newId('u'), name: String(body.name || '').trim() || email, email, password: body.password, role: 'student' };
  S.users.push(u);
  // Signing up as a teacher files a role request; the account stays a student until admin approves.
  if (body.role === 'teacher' || body.role === 'instructor') S.roleRequests.push({ id: newId('rr'), userId: u.id, requestedRole: 'teacher', status: 'pending' });
  return [200, { success: true, token: tokenFor(u), user: { id: u.id, name: u.name, email: u.email, role: u.role } }];
});
// OAuth sign-in stand-in: no provider is asked; redirects back with a token of the seeded oauthUser
// and the app's state.
on('GET', '/api/auth/:provider', null, ({ query }) => [302, null, { Location: `${query.get('redirect') || 'seltedor://auth-callback'}#access_token=${tokenFor(user(S.oauthUser))}&state=${encodeURIComponent(query.get('state') || '')}` }]);

on('GET', '/api/courses', null, ({ u }) => [200, { courses: S.courses.map((c) => courseOut(c, u)) }]);
on('GET', '/api/courses/:id', null, ({ u, p }) => {
  const c = S.courses.find((x) => x.id === p[0]);
  if (!c) return [404, { error: 'Курс не найден' }];
  const open = canRead(u, c);
  const chapters = c.chapters.map((ch, i) => {
    const locked = !ch.isFree && !open;
    return { id: ch.id, title: ch.title, position: i + 1, isFree: ch.isFree, locked, content: locked ? '' : ch.content,
      videoUrl: locked ? null : ch.videoUrl || null, completed: !!u && S.completions.some((x) => x.userId === u.id && x.chapterId === ch.id) };
  });
  const { chapters: _, ...rest } = courseOut(c, u);
  return [200, { course: rest, chapters, enrolled: rest.enrolled, isOwner: !!u && c.authorId === u.id }];
});
on('POST', '/api/courses/:id/enroll', 'user', ({ u, p, req }) => {
  const c = S.courses.find((x) => x.id === p[0]);
  if (!c) return [404, { error: 'Курс не найден' }];
  if (canRead(u, c)) return [200, { enrolled: true, confirmationUrl: null, demo: false }];
  if (!c.isFree && c.price > 0) {
    const { confirmationUrl } = bill(req, u, 'course', [{ title: c.title, price: c.price, qty: 1 }], { courseId: c.id });
    return [200, { enrolled: false, confirmationUrl, demo: false }];
  }
  S.enrollments.push({ userId: u.id, courseId: c.id });
  notify(u.id, 'course', 'Вы записаны на курс', c.title, '📚', `course/${c.id}`);
  return [200, { enrolled: true, confirmationUrl: null, demo: false }];
});
on('POST', '/api/chapters/:id/complete', 'user', ({ u, p, body }) => {
  const c = S.courses.find((x) => x.chapters.some((ch) => ch.id === p[0]));
  if (!c) return [404, { error: 'Глава не найдена' }];
  if (!c.chapters.find((ch) => ch.id === p[0]).isFree && !canRead(u, c)) return [403, { error: 'Глава доступна после записи на курс' }];
  S.completions = S.completions.filter((x) => !(x.userId === u.id && x.chapterId === p[0]));
  if (body.completed !== false) S.completions.push({ userId: u.id, chapterId: p[0] });
  return [200, { completed: body.completed !== false }];
});

on('GET', '/api/chat/contacts', 'user', ({ u }) => [200, { contacts: S.users.filter((x) => x.id !== u.id).map((x) => ({ id: x.id, name: x.name, role: x.role })) }]);
on('GET', '/api/chat/conversations', 'user', ({ u }) => {
  const peers = new Map();
  // Re-inserting each peer keeps the Map ordered by its latest message.
  for (const m of S.messages) if (m.from === u.id || m.to === u.id) { const k = m.from === u.id ? m.to : m.from; peers.delete(k); peers.set(k, m); }
  const conversations = [...peers].reverse().map(([peerId, last]) => ({ peerId, peerName: user(peerId)?.name || '', lastMessage: last.body,
    unread: S.messages.filter((m) => m.from === peerId && m.to === u.id && !m.read).length }));
  return [200, { conversations }];
});
on('GET', '/api/chat/thread/:peerId', 'user', ({ u, p }) => {
  const peer = user(p[0]);
  if (!peer) return [404, { error: 'Собеседник не найден' }];
  const msgs = S.messages.filter((m) => (m.from === u.id && m.to === peer.id) || (m.from === peer.id && m.to === u.id));
  msgs.forEach((m) => { if (m.to === u.id) m.read = true; });
  return [200, { peer: { id: peer.id, name: peer.name }, messages: msgs.map((m) => ({ id: m.id, fromSelf: m.from === u.id, body: m.body, createdAt: m.createdAt })) }];
});
on('POST', '/api/chat/send', 'user', ({ u, body }) => {
  const to = user(body.to), text = String(body.body || '').trim();
  if (!to) return [404, { error: 'Собеседник не найден' }];
  if (!text) return [400, { error: 'Пустое сообщение' }];
  const m = { id: newId('m'), from: u.id, to: to.id, body: text, read: false, createdAt: now() };
  S.messages.push(m);
  notify(to.id, 'chat', 'Новое сообщение', `${u.name}: ${text}`, '💬', `chat/${u.id}/${u.name}`);
  return [200, { message: { id: m.id, fromSelf: true, body: m.body } }];
});

on('GET', '/api/my-bookings', 'user', ({ u }) => [200, { bookings: S.bookings.filter((b) => b.userId === u.id) }]);
on('POST', '/api/book-event', 'user', ({ u, body }) => {
  if (!body.eventId) return [400, { error: 'Не указано занятие' }];
  if (S.bookings.some((b) => b.userId === u.id && b.eventId === body.eventId)) return [409, { error: 'Вы уже записаны' }];
  const b = { userId: u.id, eventId: String(body.eventId), eventTitle: body.eventTitle || '', eventDate: body.eventDate || '', eventTime: body.eventTime || '', createdAt: now() };
  S.bookings.push(b);
  notify(u.id, 'booking', 'Вы записаны на занятие', `${b.eventTitle} · ${b.eventDate} ${b.eventTime}`.trim(), '📅', 'schedule');
  return [200, { booking: b }];
});
on('POST', '/api/cancel-booking', 'user', ({ u, body }) => {
  const i = S.bookings.findIndex((b) => b.userId === u.id && b.eventId === body.eventId);
  if (i < 0) return [404, { error: 'Запись не найдена' }];
  S.bookings.splice(i, 1);
  return [200, { cancelled: true }];
});

on('GET', '/api/notifications', 'user', ({ u }) => [200, { notifications: S.notifications.filter((n) => n.userId === u.id).reverse()
  .map(({ userId, ...n }) => n) }]);
on('POST', '/api/notifications/mark-read', 'user', ({ u, body }) => {
  const ids = new Set(Array.isArray(body.ids) ? body.ids.map(String) : []);
  let updated = 0;
  S.notifications.forEach((n) => { if (n.userId === u.id && ids.has(n.id) && !n.read) { n.read = true; updated++; } });
  return [200, { updated }];
});

// Shop lines name Medusa variants; their product titles and prices come from the store the app's
// build points at (env MEDUSA_BASE_URL, MEDUSA_PUBLISHABLE_KEY), through the store API the app uses.
async function storeVariants() {
  const base = (process.env.MEDUSA_BASE_URL || '').replace(/\/+$/, '');
  if (!base) return {};
  const get = async (p) => {
    const r = await fetch(base + p, { headers: { 'x-publishable-api-key': process.env.MEDUSA_PUBLISHABLE_KEY || '' } });
    if (!r.ok) throw new Error(`store ${p}: ${r.status}`);
    return r.json();
  };
  const region = (await get('/store/regions')).regions?.[0]?.id;
  if (!region) return {};
  const { products = [] } = await get(`/store/products?limit=50&region_id=${encodeURIComponent(region)}&fields=*variants.calculated_price`);
  return Object.fromEntries(products.flatMap((p) => (p.variants || []).map((v) => [v.id, { title: p.title, price: v.calculated_price?.calculated_amount }])));
}
on('POST', '/api/checkout', 'user', async ({ u, body, req }) => {
  const lines = (Array.isArray(body.items) ? body.items : []).filter((i) => i && i.id);
  if (!lines.length) return [400, { error: 'Корзина пуста' }];
  let variants = {};
  if (lines.some((i) => i.kind !== 'course' && i.kind !== 'class')) {
    try { variants = await storeVariants(); } catch (e) { console.error(e); return [502, { error: 'Магазин недоступен' }]; }
  }
  const items = [];
  for (const i of lines) {
    const found = i.kind === 'course' ? S.courses.find((c) => c.id === i.id) : i.kind === 'class' ? S.liveClasses.find((c) => c.id === i.id) : variants[i.id];
    if (!found) return [400, { error: `Нет такого товара: ${i.id}` }];
    items.push({ kind: i.kind || 'product', id: String(i.id), qty: Math.max(1, Number(i.qty) || 1), title: found.title, price: Number(found.price) || 0 });
  }
  const { o, confirmationUrl } = bill(req, u, 'checkout', items);
  return [200, { paid: false, confirmationUrl, orderId: o.id }];
});

on('GET', '/api/admin/stats', 'admin', () => [200, {
  totalUsers: S.users.length, studentCount: S.users.filter((x) => x.role === 'student').length,
  instructorCount: S.users.filter((x) => x.role === 'teacher').length, adminCount: S.users.filter((x) => x.role === 'admin').length,
  totalBookings: S.bookings.length + S.classBookings.length, totalReviews: S.reviews.length,
  monthlyRevenue: paidRevenue(now().slice(0, 7)) }]);
on('GET', '/api/admin/orders', 'admin', () => [200, { orders: S.orders.slice().reverse().map((o) => ({ id: o.id, userName: user(o.userId)?.name || '',
  status: o.status, total: o.total, kind: o.kind, createdAt: o.createdAt, items: o.items.map((i) => ({ title: i.title, qty: i.qty, price: i.price })) })),
  revenue: paidRevenue() }]);
on('GET', '/api/admin/role-requests', 'admin', () => [200, { requests: S.roleRequests.map((r) => ({ id: r.id, userName: user(r.userId)?.name || '',
  userEmail: user(r.userId)?.email || '', requestedRole: r.requestedRole, status: r.status })) }]);
on('POST', '/api/admin/role-requests/:id/resolve', 'admin', ({ p, body }) => {
  const r = S.roleRequests.find((x) => x.id === p[0]);
  if (!r) return [404, { error: 'Заявка не найдена' }];
  if (body.action !== 'approve' && body.action !== 'reject') return [400, { error: 'action: approve или reject' }];
  if (r.status !== 'pending') return [409, { error: 'Заявка уже рассмотрена' }];
  r.status = body.action === 'approve' ? 'approved' : 'rejected';
  const u = user(r.userId);
  if (r.status === 'approved' && u) u.role = r.requestedRole;
  notify(r.userId, 'role', r.status === 'approved' ? 'Заявка одобрена' : 'Заявка отклонена',
    r.status === 'approved' ? 'Теперь вам доступен кабинет преподавателя.' : 'Заявка на роль преподавателя отклонена.', r.status === 'approved' ? '✅' : '✖️', '');
  return [200, { request: { id: r.id, status: r.status } }];
});

on('GET', '/api/instructor/app-overview', 'teacher', ({ u }) => {
  const enrollment = {};
  for (const id of myEvents(u)) enrollment[id] = S.bookings.filter((b) => b.eventId === id).length;
  return [200, { enrollment, totalEnrolled: Object.values(enrollment).reduce((a, b) => a + b, 0) }];
});
on('GET', '/api/instructor/app-session-students/:eventId', 'teacher', ({ u, p }) => {
  if (!myEvents(u).includes(p[0])) return [404, { error: 'Занятие не найдено' }];
  return [200, { students: S.bookings.filter((b) => b.eventId === p[0]).map((b) => ({ id: b.userId, name: user(b.userId)?.name || '' })) }];
});

on('GET', '/api/teachers', 'user', () => [200, { teachers: S.users.filter((x) => x.role === 'teacher').map(teacherOut) }]);
on('GET', '/api/teachers/:id', 'user', ({ u, p }) => {
  const t = teacher(p[0]);
  if (!t) return [404, { error: 'Преподаватель не найден' }];
  const reviews = S.reviews.filter((r) => r.teacherId === t.id), pr = prof(t), followers = teacherOut(t).followers;
  const courses = S.courses.filter((c) => c.authorId === t.id).map((c) => courseOut(c, u));
  return [200, {
    teacher: { id: t.id, name: t.name, ...pr },
    courses, classes: S.liveClasses.filter((c) => c.instructorId === t.id).sort(byStart).map((c) => classOut(c, u)),
    supporters: S.supporters.filter((s) => s.teacherId === t.id).map(({ name, message, amount }) => ({ name, message, amount })),
    followers, isFollowing: S.follows.some((f) => f.userId === u.id && f.teacherId === t.id),
    reviews: reviews.map((r) => ({ id: r.id, name: user(r.userId)?.name || '', rating: r.rating, text: r.text, createdAt: r.createdAt })),
    comments: S.comments.filter((c) => c.teacherId === t.id).map((c) => ({ id: c.id, name: user(c.userId)?.name || '', text: c.text, likes: c.likedBy.length, createdAt: c.createdAt })),
    stats: { followers, materials: courses.length + pr.audio.length + pr.books.length, ratingCount: reviews.length,
      ratingAvg: reviews.length ? Math.round(reviews.reduce((s, r) => s + r.rating, 0) / reviews.length * 10) / 10 : 0,
      positivePct: reviews.length ? Math.round(reviews.filter((r) => r.rating >= 4).length * 100 / reviews.length) : 0 },
  }];
});
on('POST', '/api/teachers/:id/review', 'user', ({ u, p, body }) => {
  const t = teacher(p[0]), rating = Number(body.rating);
  if (!t) return [404, { error: 'Преподаватель не найден' }];
  if (!Number.isInteger(rating) || rating < 1 || rating > 5) return [400, { error: 'Оценка от 1 до 5' }];
  // One review per user and teacher: a repeat updates it.
  let r = S.reviews.find((x) => x.teacherId === t.id && x.userId === u.id);
  if (!r) S.reviews.push(r = { id: newId('rv'), teacherId: t.id, userId: u.id });
  Object.assign(r, { rating, text: String(body.text || ''), createdAt: now() });
  return [200, { review: { id: r.id, name: u.name, rating, text: r.text, createdAt: r.createdAt } }];
});
on('POST', '/api/teachers/:id/comment', 'user', ({ u, p, body }) => {
  const t = teacher(p[0]), text = String(body.text || '').trim();
  if (!t) return [404, { error: 'Преподаватель не найден' }];
  if (!text) return [400, { error: 'Пустой комментарий' }];
  const c = { id: newId('cm'), teacherId: t.id, userId: u.id, text, likedBy: [], createdAt: now() };
  S.comments.push(c);
  return [200, { comment: { id: c.id, name: u.name, text, likes: 0, createdAt: c.createdAt } }];
});
on('POST', '/api/comments/:id/like', 'user', ({ u, p }) => {
  const c = S.comments.find((x) => x.id === p[0]);
  if (!c) return [404, { error: 'Комментарий не найден' }];
  if (!c.likedBy.includes(u.id)) c.likedBy.push(u.id);
  return [200, { likes: c.likedBy.length }];
});
for (const method of ['POST', 'DELETE']) on(method, '/api/teachers/:id/follow', 'user', ({ u, p }) => {
  const t = teacher(p[0]);
  if (!t) return [404, { error: 'Преподаватель не найден' }];
  S.follows = S.follows.filter((f) => !(f.userId === u.id && f.teacherId === t.id));
  if (method === 'POST') S.follows.push({ userId: u.id, teacherId: t.id });
  return [200, { followers: teacherOut(t).followers, isFollowing: method === 'POST' }];
});
on('POST', '/api/teachers/:id/donate', 'user', ({ u, p, body, req }) => {
  const t = teacher(p[0]), amount = Number(body.amount);
  if (!t) return [404, { error: 'Преподаватель не найден' }];
  if (!prof(t).acceptDonations) return [403, { error: 'Преподаватель не принимает пожертвования' }];
  if (!(amount > 0)) return [400, { error: 'Укажите сумму' }];
  const { confirmationUrl } = bill(req, u, 'donation', [{ title: `Пожертвование: ${t.name}`, price: amount, qty: 1 }],
    { teacherId: t.id, message: String(body.message || '') });
  return [200, { confirmationUrl, demo: false }];
});

on('GET', '/api/live-classes', 'user', ({ u }) => [200, { classes: S.liveClasses.slice().sort(byStart).map((c) => classOut(c, u)) }]);
on('GET', '/api/teach/live-classes', 'teacher', ({ u }) => [200, { classes: S.liveClasses.filter((c) => c.instructorId === u.id).sort(byStart).map((c) => classOut(c, u)) }]);
on('POST', '/api/live-classes', 'teacher', ({ u, body }) => {
  const title = String(body.title || '').trim();
  if (!title) return [400, { error: 'Укажите название' }];
  const c = { id: newId('lc'), instructorId: u.id, title, description: String(body.description || ''), direction: String(body.direction || ''),
    startsAt: String(body.startsAt || ''), location: String(body.location || ''), durationMin: Number(body.durationMin) || 60,
    capacity: Number(body.capacity) || 0, price: Number(body.price) || 0 };
  S.liveClasses.push(c);
  return [201, { id: c.id }];
});
on('POST', '/api/live-classes/:id/book', 'user', ({ u, p, req }) => {
  const c = S.liveClasses.find((x) => x.id === p[0]);
  if (!c) return [404, { error: 'Занятие не найдено' }];
  const out = classOut(c, u);
  if (out.mine) return [409, { error: 'Вы уже записаны' }];
  if (c.capacity > 0 && out.booked >= c.capacity) return [409, { error: 'Мест нет' }];
  if (c.price > 0) return [200, { booked: false, confirmationUrl: bill(req, u, 'class', [{ title: c.title, price: c.price, qty: 1 }], { classId: c.id }).confirmationUrl, demo: false }];
  S.classBookings.push({ userId: u.id, classId: c.id, createdAt: now() });
  notify(u.id, 'booking', 'Вы записаны на занятие', `${c.title} · ${c.startsAt.replace('T', ' ')}`, '📅', `teacher-profile/${c.instructorId}`);
  return [200, { booked: true, confirmationUrl: null, demo: false }];
});

// Confirmation page of the billing stand-in: shows the order, takes no payment, leaves it pending.
on('GET', '/pay/:id', null, ({ p }) => {
  const o = S.orders.find((x) => x.id === p[0]);
  if (!o) return [404, { error: 'Заказ не найден' }];
  const esc = (s) => String(s).replace(/[&<>"]/g, (ch) => `&#${ch.charCodeAt(0)};`);
  return [200, `<!doctype html><meta charset="utf-8"><title>Оплата ${esc(o.id)}</title><h1>Заказ ${esc(o.id)}: ${o.total} ₽</h1><ul>${o.items.map((i) => `<li>${esc(i.title)}</li>`).join('')}</ul>` +
    `<p>Это заглушка платёжного сервиса: оплата не проводится, заказ остаётся неоплаченным (${esc(o.status)}).</p>`, { 'Content-Type': 'text/html; charset=utf-8' }];
});

// ---- server ----
function send(res, status, body, headers = {}) {
  const text = body == null ? '' : typeof body === 'string' ? body : JSON.stringify(body);
  res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8', ...headers, 'Content-Length': Buffer.byteLength(text) });
  res.end(text);
}
const server = http.createServer((req, res) => {
  const url = new URL(req.url, 'http://127.0.0.1');
  res.on('finish', () => console.log(`${req.method} ${req.url} ${res.statusCode}`));
  if (radio.handle(req, res, url)) return;
  const matches = routes.filter((r) => r.re.test(url.pathname));
  const route = matches.find((r) => r.method === req.method);
  if (!route) return send(res, matches.length ? 405 : 404, { error: matches.length ? 'Метод не поддерживается' : 'Не найдено' });
  let raw = '';
  req.setEncoding('utf8');
  req.on('data', (d) => { raw += d; });
  req.on('end', () => {
    let body = {};
    try { body = raw.trim() ? JSON.parse(raw) : {}; } catch { return send(res, 400, { error: 'Некорректный JSON' }); }
    const u = auth(req);
    if (route.needs && !u) return send(res, 401, { error: 'Требуется вход' });
    if ((route.needs === 'admin' && u.role !== 'admin') || (route.needs === 'teacher' && !isTeacher(u))) return send(res, 403, { error: 'Недостаточно прав' });
    // A handler answers [status, body, headers], or a promise of it.
    Promise.resolve().then(() => route.fn({ req, u, body: body || {}, query: url.searchParams, p: route.re.exec(url.pathname).slice(1).map(decodeURIComponent) }))
      .then(([status, out, headers]) => send(res, status, out, headers))
      .catch((e) => { console.error(e); send(res, 500, { error: 'Ошибка сервера' }); });
  });
});
server.listen(PORT, '127.0.0.1', () => console.log(`backend stand-in on http://127.0.0.1:${PORT} (radio stand-in: /api/stream/nowplaying, /listen)`));
